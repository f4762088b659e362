/*
 * Checks two web helpers. A CustomWeb made with no attributes must opt itself and its children out
 * of autofill, and BackDispatchHelper must register its callback with PRIORITY_OVERLAY. The fake
 * dispatcher stores the priority and then the callback in one list, so index 0 holds the priority
 * and index 1 the callback.
 */
package web.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.ixratix.bbsp.web.CustomWeb;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {
    @Test
    public void aCustomWebKeepsAutofillOff() {
        CustomWeb web = new CustomWeb(RuntimeEnvironment.getApplication(), null);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, web.getImportantForAutofill());
    }

    @Test
    public void aBackCallbackIsRegisteredAboveTheDefaultOnes() {
        List<Object> registered = new ArrayList<>();
        OnBackInvokedDispatcher dispatcher = new OnBackInvokedDispatcher() {
            @Override
            public void registerOnBackInvokedCallback(int priority, OnBackInvokedCallback callback) {
                registered.add(priority);
                registered.add(callback);
            }

            @Override
            public void unregisterOnBackInvokedCallback(OnBackInvokedCallback callback) {
            }
        };
        OnBackInvokedCallback callback = () -> { };
        BackDispatchHelper.registerBackCallback(dispatcher, callback);
        // Overlay priority is above PRIORITY_DEFAULT, so this callback is called before default
        // ones.
        assertEquals(OnBackInvokedDispatcher.PRIORITY_OVERLAY, registered.get(0));
        assertSame(callback, registered.get(1));
    }
}
