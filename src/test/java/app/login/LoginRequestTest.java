/*
 * Checks the three LoginRequest constructors and the public fields each one fills. The
 * six-argument form sets mode 1 and request code 100 and keeps the host and license objects by
 * identity. The URL form rejects a null or empty id, sets mode 0 and the oauth action, and fills
 * parameters with an empty Bundle. The action form takes its applicationId and extra from the
 * static SessionState.current, which the After hook resets so that no session leaks into the next
 * test.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import license.License;
import market.MarketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.SharedPreferenceManager;
import session.SessionState;
import settings.Settings;
import ui.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built but never started, since the tests only need it as a Context.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();

    @After
    public void endSession() {
        SessionState.current = null;
    }

    @Test
    public void theManagersConstructorIsModeOneWithRequestCode100() {
        HostActivity host = new HostActivity();
        License license = new License();
        LoginRequest request = new LoginRequest(app, host, new MarketManager(), new SharedPreferenceManager(),
                new Settings(), license);
        // The host ends up in the field named applicationId and the license in extra, and both are
        // compared by identity.
        assertEquals(1, request.mode);
        assertEquals(100, request.requestCode);
        assertSame(host, request.applicationId);
        assertSame(license, request.extra);
    }

    @Test
    public void theUrlConstructorRejectsAnEmptyUrlAndAsksForOauth() {
        assertThrows(IllegalArgumentException.class, () -> new LoginRequest(activity, null, null));
        assertThrows(IllegalArgumentException.class, () -> new LoginRequest(activity, "", null));
        LoginRequest request = new LoginRequest(activity, "app-id", null);
        assertEquals(0, request.mode);
        assertEquals("app-id", request.applicationId);
        assertEquals("oauth", request.action);
        assertSame(activity, request.context);
        // parameters is cast to Bundle, so this constructor is expected to create one even though
        // null is passed.
        assertTrue(((Bundle) request.parameters).isEmpty());
    }

    @Test
    public void withoutAnActiveSessionTheApplicationIdComesFromTheSdk() {
        Bundle params = new Bundle();
        LoginRequest request = new LoginRequest(activity, "dialog", params, 0);
        // With no current session the id falls back to the package name, and extra stays null.
        assertEquals(app.getPackageName(), request.applicationId);
        assertNull(request.extra);
        assertEquals("dialog", request.action);
        assertSame(params, request.parameters);

        // A session that expires 60 000 ms from now counts as active: the id is then null, and the
        // session object itself goes into extra.
        SessionState.current = new SessionState(new Date(System.currentTimeMillis() + 60_000));
        request = new LoginRequest(activity, "dialog", params, 0);
        assertNull(request.applicationId);
        assertSame(SessionState.current, request.extra);
    }
}
