/*
 * Turns a main-menu choice into a runnable action: each instance holds the menu activity and an
 * integer id, and calling it picks one branch by that id to exit the app, open a web page or start
 * the game.
 */
package app.menu

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.widget.Toast
import com.ixratix.bbsp.game.GameActivity
import com.ixratix.bbsp.game.MainMenuActivity
import com.ixratix.bbsp.web.WebActivity
import kotlin.system.exitProcess

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument callback is expected.
 */
class MainMenuAction(val activity: MainMenuActivity, val actionId: Int) : () -> Unit {
    override fun invoke(): Unit = performAction()

    // 0: quit the app, 1: open the policy page if a network is available, otherwise: start the game
    fun performAction() {
        when (actionId) {
            0 -> {
                // Closes every activity in this task before exitProcess ends the whole process.
                activity.finishAffinity()
                exitProcess(0)
            }
            1 -> {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                // Only Wi-Fi or cellular transport counts as connected; with no active network,
                // capabilities is null and the toast is shown instead.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                ) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("isGame", true)
                    val extras = Bundle()
                    extras.putString("URL", "https://app.example/policy/")
                    intent.putExtras(extras)
                    activity.startActivity(intent)
                    // Finishing the menu means pressing back on the web page leaves the app rather
                    // than returning here.
                    activity.finish()
                } else {
                    Toast.makeText(activity, "Bad Connection", Toast.LENGTH_SHORT).show()
                }
            }
            else -> activity.startActivity(Intent(activity, GameActivity::class.java))
        }
    }
}
