/*
 * Launches PreloaderActivity through StartApp and checks where it sends the user: MainMenuActivity
 * by default, or WebActivity when the remote config holds a url and the device is online. The
 * config is read from a JSON file whose path goes in the firestore.documents system property,
 * keyed by config/preloader, and the property is cleared after each test. Other cases cover the
 * rocking airplane, the notification permission, an extra launcher instance and the query
 * parameters of the web address. A null from nextScreen means no further screen was started.
 */
package com.ixratix.bbsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.ixratix.bbsp.game.MainMenuActivity;
import com.ixratix.bbsp.web.WebActivity;

import device.diagnostics.DiagnosticKeys;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.StartApp;

@RunWith(RobolectricTestRunner.class)
public class PreloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the fields under config/preloader in a fresh temporary file; config("{\"lang\":
     * \"en\"}") gives {"config/preloader": {"lang": "en"}}, so fields must be a JSON object
     * literal.
     */
    private void config(String fields) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), "{\"config/preloader\": " + fields + "}");
        System.setProperty("firestore.documents", file.getPath());
    }

    @After
    public void clearConfig() {
        System.clearProperty("firestore.documents");
    }

    private String screen(Intent intent) {
        // Reduces a started Intent to its class name and passes null through when nothing was
        // started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launchShowsTheRockingAirplaneAndGoesOnWithThePermission() throws Exception {
        // With the permission already granted, the preloader asks for nothing and goes straight
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PreloaderActivity preloader = StartApp.launch().get();
        assertNull(shadowOf(preloader).getLastRequestedPermission());

        ImageView airplane = preloader.findViewById(R.id.airplane_image);
        assertNotNull(airplane.getDrawable());
        // The set takes 4 s and ends at 0 degrees; started again, it is rocking 1.5 s later.
        for (int i = 0; i < 11; i++) {
            // Eleven steps of 500 ms advance 5.5 s, which is the 4 s set plus 1.5 s of the
            // restarted one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Fails when the rotation is within one degree of 0, so the airplane must be visibly
        // tilted.
        assertNotEquals(0f, airplane.getRotation(), 1f);
        assertEquals(MainMenuActivity.class.getName(), screen(StartApp.nextScreen(5000)));
    }

    @Test
    public void waitsForTheNotificationPermissionIgnoringBackAndGoesOnWhenRefused() throws Exception {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so the run must use 33 or
        // above for a request to appear.
        assertTrue(Build.VERSION.SDK_INT >= 33);
        PreloaderActivity preloader = StartApp.launch().get();
        // Back while the request is pending must not close the preloader.
        preloader.onBackPressed();
        assertFalse(preloader.isFinishing());
        // answerPermission refuses the pending request and returns the permissions that were asked
        // for; refusal still leads on to the menu.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, StartApp.answerPermission(preloader, false));
        assertEquals(MainMenuActivity.class.getName(), screen(StartApp.nextScreen(5000)));
        assertTrue(preloader.isFinishing());
    }

    @Test
    public void anExtraLauncherInstanceClosesItself() {
        ActivityController<PreloaderActivity> extra =
                Robolectric.buildActivity(PreloaderActivity.class, StartApp.launcherIntent());
        // Not being the task root marks this as an extra instance, which must finish during create
        // without asking for the permission.
        shadowOf(extra.get()).setIsTaskRoot(false);
        extra.create();
        assertTrue(extra.get().isFinishing());
        assertNull(shadowOf(extra.get()).getLastRequestedPermission());
    }

    @Test
    public void withoutNetworkOnlyTheMenuOpens() throws Exception {
        config("{\"url\": \"https://app.example/play\"}");
        app.getSharedPreferences(DiagnosticKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(DiagnosticKeys.RECONTACT_ME, false).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StartApp.launch();
        assertEquals(MainMenuActivity.class.getName(), screen(StartApp.nextScreen(5000)));
        // A second, shorter wait finds no screen, so the web page is never opened later either.
        assertNull(StartApp.nextScreen(500));
    }

    @Test
    public void aBlockedInstallOrAConfigWithoutUrlOpensTheMenu() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A config without url falls back to the menu.
        config("{\"lang\": \"en\"}");
        StartApp.launch();
        assertEquals(MainMenuActivity.class.getName(), screen(StartApp.nextScreen(5000)));

        config("{\"url\": \"https://app.example/play\"}");
        app.getSharedPreferences(DiagnosticKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("", true).commit();
        StartApp.launch();
        assertEquals(MainMenuActivity.class.getName(), screen(StartApp.nextScreen(5000)));
    }

    @Test
    public void aConfigUrlOpensTheWebPageWithTheInstallsAttribution() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        config("{\"url\": \"https://app.example/play\", \"lang\": \"en\"}");
        // An install with all five utm values, which must reappear as query parameters of the web
        // address.
        StartApp.installPlayStore("utm_source=fb&utm_medium=cpc&utm_campaign=spring&utm_term=t1&utm_content=ad7");
        PreloaderActivity preloader = StartApp.launch().get();
        Intent web = StartApp.nextScreen(5000);
        assertEquals(WebActivity.class.getName(), screen(web));
        assertTrue(preloader.isFinishing());

        Uri address = Uri.parse(web.getStringExtra("URL"));
        assertEquals("/play", address.getPath());
        // Each name is looked up on its own, so only presence and value are checked and not order;
        // install_id is read from the same preferences, so the preloader must have stored it
        // before building the address.
        String[][] expected = {{"lang", "en"}, {"utm_source", "fb"}, {"utm_medium", "cpc"},
                {"utm_campaign", "spring"}, {"utm_term", "t1"}, {"utm_content", "ad7"},
                {DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_NOT_INSTANT},
                {DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.STATUS_NOT_INSTANT},
                {"install_id", app.getSharedPreferences(DiagnosticKeys.SHARED_PREFS_NAME, 0).getString("install_id", null)},
                {"device_model", Build.MODEL}, {"installer", "com.android.vending"}};
        for (String[] pair : expected) {
            // The parameter name doubles as the failure message.
            assertEquals(pair[0], pair[1], address.getQueryParameter(pair[0]));
        }

        // With RECONTACT_ME false, the next launch opens the configured url exactly as it is,
        // without added parameters.
        app.getSharedPreferences(DiagnosticKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(DiagnosticKeys.RECONTACT_ME, false).commit();
        StartApp.launch();
        assertEquals("https://app.example/play", StartApp.nextScreen(5000).getStringExtra("URL"));
    }
}
