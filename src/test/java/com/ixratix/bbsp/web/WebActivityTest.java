/*
 * Exercises WebActivity inside Robolectric, calling its CustomWeb view's WebViewClient and
 * WebChromeClient directly through ShadowWebView. The first page finished becomes homeUrl, and a
 * Game page sends the user to MainMenuActivity. Non-web links go to other apps. Back walks the
 * history, and a quick second Back returns home and clears the history. The file chooser and the
 * camera permission feed results back to the page's callback, and exceptions inside the clients
 * end up as Crashlytics reports with device details.
 */
package com.ixratix.bbsp.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixratix.bbsp.game.MainMenuActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import start.StartApp;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String HOME = "https://app.example/home";

    /**
     * Runs the activity through setup with HOME as the URL extra and the given isGame flag, so the
     * first load has already happened when it returns.
     */
    private WebActivity open(boolean isGame) {
        return Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebActivity.class).putExtra("URL", HOME).putExtra("isGame", isGame)).setup().get();
    }

    /**
     * A main-frame GET with a gesture, so the client's choice can depend only on the URL's scheme.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which lets tests assert that no other app was opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void thePageLoadsItsUrlKeepsTheFirstAsHomeAndHandsGamePagesToTheMenu() {
        WebActivity web = open(false);
        CustomWeb page = web.binding.webView;
        ShadowWebView shadow = shadowOf(page);
        assertEquals(HOME, shadow.getLastLoadedUrl());
        // Only the first finished page sets homeUrl, and the second must not replace it.
        shadow.getWebViewClient().onPageFinished(page, HOME);
        shadow.getWebViewClient().onPageFinished(page, "https://app.example/next");
        assertEquals(HOME, web.homeUrl);
        assertFalse(web.isFinishing());

        // Here a page's title is its address.
        page.loadUrl("https://app.example/Game");
        // The title seen here is the loaded Game address, and that is what makes the activity hand
        // over to the menu and finish.
        shadow.getWebViewClient().onPageFinished(page, "https://app.example/Game");
        assertEquals(MainMenuActivity.class.getName(), opened(web));
        assertTrue(web.isFinishing());
    }

    @Test
    public void otherAppsOpenNonWebLinks() {
        WebActivity web = open(false);
        WebViewClient client = shadowOf(web.binding.webView).getWebViewClient();
        // Each link is paired with the action expected for it: tel dials, mailto composes, and
        // market and geo are viewed.
        String[][] links = {{"tel:123", Intent.ACTION_DIAL}, {"mailto:a@b.c", Intent.ACTION_SENDTO},
                {"market://details?id=x", Intent.ACTION_VIEW}, {"geo:0,0", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            // True means the WebView does not load the link itself; the started intent carries the
            // link as its data.
            assertTrue(client.shouldOverrideUrlLoading(web.binding.webView, request(link[0])));
            Intent intent = shadowOf(web).getNextStartedActivity();
            assertEquals(link[1], intent.getAction());
            assertEquals(link[0], intent.getDataString());
        }
        for (String link : new String[]{"http://app.example/", "https://app.example/"}) {
            // http and https stay in the WebView and start nothing.
            assertFalse(client.shouldOverrideUrlLoading(web.binding.webView, request(link)));
            assertNull(opened(web));
        }
    }

    @Test
    public void backGoesBackThenAQuickSecondBackGoesHomeAndClearsTheHistory() {
        WebActivity web = open(false);
        CustomWeb page = web.binding.webView;
        ShadowWebView shadow = shadowOf(page);
        shadow.getWebViewClient().onPageFinished(page, HOME);
        // The history holds HOME and a, with b loading, so the first Back has a page to return to.
        shadow.pushEntryToHistory(HOME);
        shadow.pushEntryToHistory("https://app.example/a");
        page.loadUrl("https://app.example/b");

        web.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        page.loadUrl("https://app.example/b");
        // A second Back right after the first is taken as the quick double press: instead of
        // goBack, it loads homeUrl.
        web.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(HOME, shadow.getLastLoadedUrl());
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(shadow.wasClearHistoryCalled());
        // The history is cleared only once the home page starts loading, not at the press itself.
        shadow.getWebViewClient().onPageStarted(page, HOME, null);
        assertTrue(shadow.wasClearHistoryCalled());

        // On the home page Back does nothing.
        web.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void inGameModeBackFromHomeHandsOverToTheMenu() {
        WebActivity web = open(true);
        // With isGame set, Back on the home page starts the menu and finishes the activity instead
        // of doing nothing.
        shadowOf(web.binding.webView).getWebViewClient().onPageFinished(web.binding.webView, HOME);
        web.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(MainMenuActivity.class.getName(), opened(web));
        assertTrue(web.isFinishing());
    }

    /**
     * Opens the file chooser with a callback that stores whatever array it receives; the starting
     * EMPTY entry tells a callback that never ran apart from one that received null.
     */
    private Uri[][] chosen(WebActivity web) {
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(web.binding.webView).getWebChromeClient().onShowFileChooser(web.binding.webView, uris -> chosen[0] = uris, null);
        return chosen;
    }

    /**
     * The chooser first asks for CAMERA, and answering it makes the activity start its picker for
     * a result, which is returned for the test to answer.
     */
    private Intent answerCamera(WebActivity web, boolean granted) {
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, StartApp.answerPermission(web, granted));
        return shadowOf(web).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theFileInputOffersGalleryAndCameraAndHandsThePickToThePage() {
        WebActivity web = open(false);
        Uri[][] chosen = chosen(web);
        // With the camera granted, the chooser wraps a gallery PICK and offers image capture as an
        // extra option.
        Intent chooser = answerCamera(web, true);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);

        chosen = chosen(web);
        // With the camera refused, the gallery PICK is started on its own.
        Intent gallery = answerCamera(web, false);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A result that carries only a bitmap under data is saved as a .jpg file and handed over
        // as a file URI.
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals("file", chosen[0][0].getScheme());
        assertTrue(chosen[0][0].getPath().endsWith(".jpg"));

        chosen = chosen(web);
        // A cancelled result answers the page with null and drops the stored callback, so a later
        // chooser starts fresh.
        shadowOf(web).receiveResult(answerCamera(web, false), Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
        assertNull(web.filePathCallback);

        chosen = chosen(web);
        // OK with no data gives an empty array rather than null, and the callback is dropped as
        // well.
        shadowOf(web).receiveResult(answerCamera(web, true), Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[0], chosen[0]);
        assertNull(web.filePathCallback);
    }

    /**
     * A request for video capture that records which answer the activity gave.
     */
    private static class Capture extends PermissionRequest {
        String answer;

        public Uri getOrigin() { return Uri.parse(HOME); }
        public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
        public void grant(String[] resources) { answer = "granted " + resources[0]; }
        public void deny() { answer = "denied"; }
    }

    @Test
    public void videoCaptureFollowsTheCameraPermission() {
        WebActivity web = open(false);
        android.webkit.WebChromeClient chrome = shadowOf(web.binding.webView).getWebChromeClient();
        String[] answers = new String[2];
        for (int i = 0; i < 2; i++) {
            Capture request = new Capture();
            // There is no answer yet because the activity first asks the user for CAMERA; the loop
            // grants that request the first time and refuses it the second.
            chrome.onPermissionRequest(request);
            assertNull(request.answer);
            StartApp.answerPermission(web, i == 0);
            answers[i] = request.answer;
        }
        assertArrayEquals(new String[]{"granted " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, "denied"}, answers);

        // Once CAMERA is already held, the request is granted at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Capture request = new Capture();
        chrome.onPermissionRequest(request);
        assertEquals("granted " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, request.answer);

    }

    /** Waits for the crash worker and returns the last report it wrote to the log. */
    private static String lastCrashReport() throws Exception {
        FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        crashlytics.core.controller.backgroundWorker.executor.submit(() -> { }).get();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        // Exactly one report is expected, so each failure in a test must follow a cleared log.
        assertEquals(1, reports.size());
        return reports.get(0).msg;
    }

    @Test
    public void failuresInTheWebClientsAreReported() throws Exception {
        WebActivity web = open(false);
        // checkActivities(true) makes starting an activity that no app can handle throw, so the
        // tel link fails inside the client.
        shadowOf(web.getApplication()).checkActivities(true);
        // The client still returns true after the failure, which is reported rather than passed up
        // to the caller.
        assertTrue(shadowOf(web.binding.webView).getWebViewClient().shouldOverrideUrlLoading(web.binding.webView, request("tel:123")));
        String report = lastCrashReport();
        String androidId = Settings.Secure.getString(web.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The report must list the device brand, model and manufacturer, the SDK level, app
        // version 0, the Android ID, and a message that names the dial action.
        for (String part : new String[]{"Device: " + Build.BRAND + " " + Build.MODEL + " " + Build.MANUFACTURER,
                "SDK: " + Build.VERSION.SDK_INT, "Version: 0", "Android ID: " + androidId, "Message: " + Intent.ACTION_DIAL}) {
            assertTrue(report, report.contains(part));
        }

        // Clearing the log keeps the one-report check true for the second failure.
        ShadowLog.reset();
        // A request whose getResources throws shows that the chrome client also catches and
        // reports its failures.
        shadowOf(web.binding.webView).getWebChromeClient().onPermissionRequest(new Capture() {
            public String[] getResources() { throw new IllegalStateException("no resources"); }
        });
        assertTrue(lastCrashReport().contains("Message: no resources"));
    }
}
