/*
 * Shows a rocking image animation while deciding which screen the app opens next. onCreate first
 * closes a duplicate launcher instance, then starts the animation, builds the helper objects and
 * passes them into a SubscriptionUrlBuilder. On Android 13 and later it requests notification
 * permission if it is not yet granted; otherwise it calls checkConnectionAndLoad at once. Without
 * a network that method opens MainMenuActivity and finishes. With a network it reads two flags
 * from shared preferences and runs PreloaderRoutine.checkConditions with Firestore on a coroutine.
 */
package com.ixratix.bbsp

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import app.preloader.AnimatorSetListener
import app.preloader.PreloaderRoutine
import base.BaseActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.ixratix.bbsp.game.MainMenuActivity
import compat.PermissionHelper
import device.diagnostics.DiagnosticKeys
import dispatch.DispatcherHolder
import dispatch.IndexedCallback
import facebook.FacebookRepository
import gameurl.GameUrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import options.PreloadOptions
import phone.PhoneDataService
import session.SessionManager
import strings.StringResolver
import app.push.subscription.SubscriptionUrlBuilder

class PreloaderActivity : BaseActivity() {

    lateinit var preloaderImage: ImageView

    lateinit var sharedPreferences: SharedPreferences

    lateinit var phoneDataService: PhoneDataService
    lateinit var sessionManager: SessionManager
    lateinit var gameUrlBuilder: GameUrlBuilder
    lateinit var facebookRepository: FacebookRepository
    /**
     * A second FacebookRepository, built through its context constructor rather than by setting
     * context afterwards; both instances go into the SubscriptionUrlBuilder.
     */
    lateinit var dataAnalytic: FacebookRepository
    lateinit var preloadController: SubscriptionUrlBuilder

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as registerForActivityResult requires; the permission result is
     * delivered to IndexedCallback.
     */
    val permissionLauncher = registerForActivityResult(
        PreloadOptions(DEFAULT_VALUE),
        IndexedCallback(25, this)
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preloader)


        // Close an extra launcher instance started on top of an existing task
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action.equals(
                Intent.ACTION_MAIN
            )
        ) {
            finish()
            // Returning keeps the rest of onCreate, including the animation and the load, from
            // running on an activity that is already finishing.
            return
        }



        preloaderImage = findViewById(R.id.airplane_image)

        // The three steps run once in sequence for 4 seconds in total: 0 to -30 degrees in 1 s,
        // -30 to 30 in 2 s, and back to 0 in 1 s, so the speed stays at 30 degrees per second
        // throughout.
        val rotateToLeft = ObjectAnimator.ofFloat(preloaderImage, "rotation", 0f, -30f)
        rotateToLeft.duration = 1000

        val rotateToRight = ObjectAnimator.ofFloat(preloaderImage, "rotation", -30f, 30f)
        rotateToRight.duration = 2000

        val rotateBackToCenter = ObjectAnimator.ofFloat(preloaderImage, "rotation", 30f, 0f)
        rotateBackToCenter.duration = 1000

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(rotateToLeft, rotateToRight, rotateBackToCenter)
        animatorSet.addListener(AnimatorSetListener())
        animatorSet.start()


        // This must be assigned before either call to checkConnectionAndLoad below, because that
        // method reads these preferences.
        sharedPreferences = getSharedPreferences(
            DiagnosticKeys.SHARED_PREFS_NAME,
            Context.MODE_PRIVATE
        )

        facebookRepository =FacebookRepository().apply { context = this@PreloaderActivity }

        phoneDataService = PhoneDataService(this,1)

        gameUrlBuilder = GameUrlBuilder(8)

        dataAnalytic = FacebookRepository(this)
        sessionManager = SessionManager(this)

        preloadController = SubscriptionUrlBuilder(
            gameUrlBuilder,
            sessionManager,
            facebookRepository,
            phoneDataService,
            dataAnalytic
        )

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu) onward, so older
        // versions skip the check and load immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (PermissionHelper.checkPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkConnectionAndLoad()
            } else {
                // When the permission is missing, the load is not started here; the request's
                // outcome goes to the callback registered in permissionLauncher.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {

                checkConnectionAndLoad()
        }


    }



    // Back navigation is disabled on the preloader screen
    override fun onBackPressed() {

    }

    fun checkConnectionAndLoad() {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, so the check below treats both null
        // and a disconnected network as offline.
        val activeNetwork = connectivityManager.activeNetworkInfo

        if (activeNetwork == null || !activeNetwork.isConnected) {

            // When offline, the Firestore check is skipped and the main menu opens directly.
            startActivity(Intent(this, MainMenuActivity::class.java))
            finish()
            return
        }
        val firestore = FirebaseFirestore.getInstance()

        // RECONTACT_ME defaults to true when it has never been stored, while the second flag
        // defaults to false.
        val recontactMe = sharedPreferences.getBoolean(DiagnosticKeys.RECONTACT_ME, true)
        val blockedUrl = sharedPreferences.getBoolean(
            StringResolver.resolve(""),
            false
        )


        // A new scope is created on each call and is not cancelled by this activity; the routine
        // receives the activity as its context.
        CoroutineScope(DispatcherHolder.dispatcher).launch {

            PreloaderRoutine(
                firestore, recontactMe, blockedUrl, context = this@PreloaderActivity
            ).checkConditions()
        }


    }
}
