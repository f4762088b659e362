package web.filepicker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import androidx.activity.result.htu8ZovdV4OT6hYW2xUf_2;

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
    public final htu8ZovdV4OT6hYW2xUf_2 permissionLauncher;
    public static final int permissionGranted = PackageManager.PERMISSION_GRANTED;
    public PermissionRequest pendingRequest;

    public CameraWebChromeClient(WebActivityHolder holder,
                                 ComponentActivity activity) {
        this.holder = holder;
        this.activity = activity;
        PreloadOptions preloadOptions = new PreloadOptions(0);
        this.permissionLauncher = activity.VPfKdZ9A2oFWJ0YEEO(
                new IndexedCallback(26, this), preloadOptions);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (request == null) return;
        try {
            String[] resources = request.getResources();
            for (String resource : resources) {
                if (Objects.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, resource)) {
                    pendingRequest = request;
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) == permissionGranted) {
                        request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                    } else {
                        permissionLauncher.RWg8Qt9TZOn8WNpFXx(Manifest.permission.CAMERA);
                    }
                }
            }
        } catch (Exception e) {
            AppContainer.crashlyticsLogger.reportError(e);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        WebActivity activity = this.holder.activity;
        activity.filePathCallback = filePathCallback;
        activity.cameraPermissionLauncher.RWg8Qt9TZOn8WNpFXx(Manifest.permission.CAMERA);
        return true;
    }
}
