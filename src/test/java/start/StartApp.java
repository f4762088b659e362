/*
 * Runs the app's start under Robolectric and offers each step as a helper for other tests.
 * installPlayStore must come before launch so that a bind to the referrer service finds the stub.
 * launch creates the preloader, and nextScreen then alternates moving the main looper clock with
 * real sleeps, giving background threads time, until an activity with a component starts. start
 * chains these steps, and when the next screen is WebActivity it also builds that activity to
 * print the URL its WebView loads.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import com.ixratix.bbsp.PreloaderActivity;
import com.ixratix.bbsp.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import playstore.ReferrerService;

/**
 * The host's part of a start: installs the Play Store stand-in with the referrer given as
 * -Dreferrer, launches PreloaderActivity as the launcher does, runs the main looper and the
 * background work, and prints each screen that opens. -Dfirestore.documents names the config file.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The referrer intent carries this component, so the binding below matches it.
     */
    public static final ComponentName REFERRER_SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    public static void installPlayStore(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, unbinding does not report a lost service.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(REFERRER_SERVICE),
                REFERRER_SERVICE, new ReferrerService(referrer));
        // Records the Play Store as this app's installer in the package manager.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Answers the permission dialog that the activity opened, as the user would; returns what it asked for. */
    public static String[] answerPermission(Activity activity, boolean granted) {
        // The activity must already have asked for a permission; otherwise there is no started
        // activity here to answer.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Only one result value is sent, so this fits a request for a single permission.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        return asked;
    }

    /** Starts PreloaderActivity as the launcher does. */
    public static ActivityController<PreloaderActivity> launch() {
        // Frames wait for the clock, so the preloader's endless animation leaves the looper idle.
        ShadowChoreographer.setPaused(true);
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(PreloaderActivity.class, launcherIntent()).setup();
    }

    /** Runs the main looper and waits for the background work until a screen opens, or gives up. */
    public static Intent nextScreen(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each pass moves the looper clock 16 ms but sleeps 10 ms of real time; 5000 gives 500
        // passes, about 8 seconds of looper time.
        for (long i = 0; i < millis / 10; i++) {
            // Frames, and the sync barriers that wait for them, need the clock to move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Takes the intent off the queue of started activities, so each one is seen once.
            Intent next = shadowOf(app).getNextStartedActivity();
            // The permission dialog is the system's, not one of the app's screens.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        // An unset property gives an empty referrer.
        installPlayStore(System.getProperty("referrer", ""));
        // Granted up front, so no permission answer is needed for it during the run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launch();
        System.out.println("PreloaderActivity");
        Intent next = nextScreen(5000);
        String screen = next == null ? "no screen opened" : next.getComponent().getClassName();
        // Prints the simple name, for example WebActivity for com.ixratix.bbsp.web.WebActivity;
        // "no screen opened" has no dot, so lastIndexOf gives -1 and the whole message prints.
        System.out.println(screen.substring(screen.lastIndexOf('.') + 1));
        if (next != null && next.getComponent().getClassName().equals(WebActivity.class.getName())) {
            // Built from the captured intent, so the activity gets the extras it was started with.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            System.out.println("loads " + shadowOf(web.binding.webView).getLastLoadedUrl());
        }
    }
}
