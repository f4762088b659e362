/*
 * Bridges the WebView's camera permission requests and file-chooser calls to Android runtime
 * permissions. A video-capture request is granted at once when CAMERA is already held; otherwise
 * the permission dialog is launched and its result goes to the IndexedCallback registered here.
 * The file chooser hands its callback to the WebActivity from the holder and starts that
 * activity's own camera permission launcher.
 */
package web.filepicker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import androidx.activity.result.ActivityResultLauncher;

import app.AppContainer;

import com.ixratix.bbsp.web.WebActivity;

import dispatch.IndexedCallback;

import options.PreloadOptions;

import java.util.Objects;

/**
 * Handles WebView callbacks that require host-activity coordination:
 * `<input type="file">` via the file-chooser API and
 * video capture via the PermissionRequest API.
 */
public final class CameraWebChromeClient extends WebChromeClient {

    public final WebActivityHolder holder;
    public final ComponentActivity activity;
    public final ActivityResultLauncher permissionLauncher;
    public static final int permissionGranted = PackageManager.PERMISSION_GRANTED;
    public PermissionRequest pendingRequest;

    public CameraWebChromeClient(WebActivityHolder holder,
                                 ComponentActivity activity) {
        this.holder = holder;
        this.activity = activity;
        // registerForActivityResult must run before the activity is started, so this client has to
        // be built while the activity is being created.
        this.permissionLauncher = activity.registerForActivityResult(
                new PreloadOptions(0), new IndexedCallback(26, this));
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Lets a null request return without doing anything.
        if (request == null) return;
        try {
            String[] resources = request.getResources();
            for (String resource : resources) {
                // Each video-capture entry in the resource list triggers this branch; other
                // resources are skipped.
                if (Objects.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, resource)) {
                    pendingRequest = request;
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) == permissionGranted) {
                        // Only video capture is granted, even when the request asks for more
                        // resources.
                        request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                    } else {
                        permissionLauncher.launch(Manifest.permission.CAMERA);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are reported and swallowed, so the WebView callback never throws.
            AppContainer.crashlyticsLogger.reportError(e);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        WebActivity webActivity = this.holder.activity;
        // The activity keeps the callback, which must be invoked later with the chosen URIs or
        // null.
        webActivity.filePathCallback = filePathCallback;
        webActivity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        // Returning true tells the WebView that the app has taken charge of the callback.
        return true;
    }
}
