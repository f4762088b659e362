package dispatch;

import android.webkit.PermissionRequest;

import androidx.activity.result.ActivityResultCallback;

import com.ixratix.bbsp.PreloaderActivity;

import web.filepicker.CameraWebChromeClient;

/**
 * Activity-result callbacks picked by index: 25 is the preloader's notification permission, 26 the
 * web page's camera permission.
 */
public final class IndexedCallback implements ActivityResultCallback<Object> {
    public final int index;
    public final Object target;

    public IndexedCallback(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        if (index == 25) {
            // The preloader goes on whatever the answer.
            ((PreloaderActivity) target).checkConnectionAndLoad();
        } else if (index == 26) {
            PermissionRequest request = ((CameraWebChromeClient) target).pendingRequest;
            if ((Boolean) result) {
                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            } else {
                request.deny();
            }
        }
    }
}
