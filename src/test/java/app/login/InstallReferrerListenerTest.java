/*
 * Drives the login InstallReferrerListener through a real ReferrerServiceClient, using a referrer
 * installed by StartApp, and checks what it writes to one SharedPreferences file. The referrer
 * from the first test's source is saved under install_referrer, while one with another source is
 * not. Any completed read still sets is_referrer_updated. Setup failures write at most the flag,
 * and a listener that has thrown writes nothing afterwards.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import referrer.ReferrerCallback;
import referrerclient.ReferrerServiceClient;

import start.StartApp;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);

    /**
     * Installs the referrer, empties the store, connects with a no-op callback and drains the main
     * looper so that the bind, the setup callback and the release all finish before the caller
     * asserts.
     */
    private ReferrerServiceClient read(String referrer) {
        StartApp.installPlayStore(referrer);
        store.edit().clear().commit();
        ReferrerServiceClient client = new ReferrerServiceClient(app);
        client.startConnection(new InstallReferrerListener(client, new ReferrerCallback() {
        }));
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void aFacebookReferrerIsStoredAndEveryReadSetsTheFlag() {
        ReferrerServiceClient client = read("utm_source=facebook&utm_campaign=spring");
        assertEquals("utm_source=facebook&utm_campaign=spring", store.getString("install_referrer", null));
        assertTrue(store.getBoolean("is_referrer_updated", false));
        // State 3, a null connection and one unbound connection show that the listener ends the
        // client after reading.
        assertEquals(3, client.clientState);
        assertNull(client.serviceConnection);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // A second read with another source stores no referrer, but the flag is still written.
        read("utm_source=google");
        assertFalse(store.contains("install_referrer"));
        assertTrue(store.getBoolean("is_referrer_updated", false));
    }

    @Test
    public void setupCodesOtherThanZeroStoreOnlyTheFlagOrNothing() {
        // With the referrer service unbindable, setup does not finish with code 0, and the single
        // entry left is the flag.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        read("utm_source=fb");
        assertEquals(1, store.getAll().size());
        assertTrue(store.getBoolean("is_referrer_updated", false));

        store.edit().clear().commit();
        // Code 1 given directly with a null callback leaves the store untouched.
        new InstallReferrerListener(new ReferrerServiceClient(app), null).onInstallReferrerSetupFinished(1);
        assertTrue(store.getAll().isEmpty());
    }

    @Test
    public void aListenerThatHasThrownDoesNothingAfter() {
        store.edit().clear().commit();
        // Never connected, so reading the referrer throws.
        InstallReferrerListener listener = new InstallReferrerListener(new ReferrerServiceClient(app), null);
        // The unconnected client makes code 0 throw inside the listener; the later code 2 must
        // then be ignored, so nothing at all is stored.
        listener.onInstallReferrerSetupFinished(0);
        listener.onInstallReferrerSetupFinished(2);
        assertTrue(store.getAll().isEmpty());
    }
}
