/*
 * Static helpers for the platform back-dispatch API and typed Bundle reads.
 */
package web.filepicker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatchHelper {

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Overlay priority makes this callback receive back events before callbacks at default
        // priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Object getParcelableBitmap(Bundle saved, String key) {
        // The typed getParcelable returns null if the key is missing or its value is not a Bitmap.
        return saved.getParcelable(key, Bitmap.class);
    }

    public static OnBackInvokedCallback toBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }
}
