/*
 * Picks the preloader's next screen. A blocked flag, or a config document with no url field, leads
 * to the native menu; otherwise the web page opens. Tasks.await blocks on the Firestore read and
 * throws on the main thread, so checkConditions must run elsewhere. open then posts the screen
 * switch back to the UI thread.
 */
package app.preloader

import android.content.Intent
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.ixratix.bbsp.PreloaderActivity
import com.ixratix.bbsp.game.MainMenuActivity
import com.ixratix.bbsp.web.WebActivity
import device.diagnostics.DiagnosticKeys

/** Decides where the app goes: the native menu, or the web page at the config's address. */
class PreloaderRoutine(
    val firestore: FirebaseFirestore,
    val recontactMe: Boolean,
    val blockedUrl: Boolean,
    val context: PreloaderActivity
) {
    suspend fun checkConditions() {
        if (blockedUrl) return open(Intent(context, MainMenuActivity::class.java))
        val config = Tasks.await(
            firestore.document(DiagnosticKeys.CONFIG_COLLECTION + "/" + DiagnosticKeys.CONFIG_DOCUMENT).get()
        )
        val url = config.getString(DiagnosticKeys.CONFIG_URL_FIELD)
            ?: return open(Intent(context, MainMenuActivity::class.java))
        val address = if (recontactMe) {
            // All fields except url become parameters. A missing document already returned at the
            // url check, so data is not null here.
            val params = config.data - DiagnosticKeys.CONFIG_URL_FIELD
            context.preloadController.buildUrl(url, params) as String
        } else {
            url
        }
        open(Intent(context, WebActivity::class.java).putExtra("URL", address))
    }

    // The preloader closes behind the screen it opens.
    private fun open(intent: Intent) = context.runOnUiThread {
        context.startActivity(intent)
        context.finish()
    }
}
