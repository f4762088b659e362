/*
 * Runs the push-subscription InstallReferrerListener against a referrer installed by StartApp and
 * reads the map it resumes its coroutine continuation with. The map holds the five utm keys plus
 * the instant-app and referrer-status diagnostic keys. A config key in the referrer switches both
 * diagnostic values, and a missing utm_source falls back to the installer name given to the
 * listener. A failed bind or a lost service yields every key mapped to an empty string, and after
 * a read the client must be fully released.
 */
package app.push.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import device.diagnostics.DiagnosticKeys;

import facebook.FacebookRepository;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import referrerclient.ReferrerServiceClient;

import start.StartApp;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are fields so that read and the tests can reach the continuation and client made by
     * the latest listener call.
     */
    private CancellableContinuationImpl continuation;
    private ReferrerServiceClient client;

    /** A listener as SubscriptionUrlBuilder joins it; the continuation's result is the map it hands on. */
    private InstallReferrerListener listener() {
        // The delegate's resumeWith does nothing, and the value the listener hands on is read back
        // with getResult instead.
        continuation = new CancellableContinuationImpl(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
            }
        }, 1);
        continuation.initCancellability();
        client = new ReferrerServiceClient(app);
        return new InstallReferrerListener(client, new FacebookRepository(app), "store", continuation);
    }

    /**
     * Each call builds a new client and listener, so repeated reads in one test share no
     * connection state.
     */
    private Map<?, ?> read(String referrer) {
        StartApp.installPlayStore(referrer);
        InstallReferrerListener listener = listener();
        client.startConnection(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return (Map<?, ?>) continuation.getResult();
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value; with an odd count the final key has no value, and
        // indexing past the end throws.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void theReferrersValuesReachTheCallbackAndTheClientIsReleased() {
        String utm = "utm_source=fb&utm_medium=cpc&utm_campaign=spring&utm_term=t1&utm_content=ad7";
        Map<String, String> values = map("utm_source", "fb", "utm_medium", "cpc", "utm_campaign", "spring",
                "utm_term", "t1", "utm_content", "ad7");
        // With the config key set to true in the referrer, both diagnostic keys are expected to
        // report instant.
        values.putAll(map(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_INSTANT,
                DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.VALUE_INSTANT));
        assertEquals(values, read(utm + "&" + DiagnosticKeys.KEY_CONFIG + "=true"));
        // After the read the connection is unbound, the state is 3, and the connection and service
        // fields are nulled.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(3, client.clientState);
        assertNull(client.serviceConnection);
        assertNull(client.service);

        // Without the config key the same utm values arrive with the not-instant pair.
        values.putAll(map(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_NOT_INSTANT,
                DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.STATUS_NOT_INSTANT));
        assertEquals(values, read(utm));
        // A missing utm_source is the installer's.
        assertEquals("store", read("utm_medium=cpc").get("utm_source"));
    }

    @Test
    public void noServiceOrALostOneGivesEveryKeyEmpty() {
        Map<String, String> empty = map("utm_source", "", "utm_medium", "", "utm_campaign", "", "utm_term", "",
                "utm_content", "", DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, "", DiagnosticKeys.KEY_REFERRER_STATUS, "");
        // The bind fails, so the all-empty result is already there without idling the looper.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        InstallReferrerListener listener = listener();
        client.startConnection(listener);
        assertEquals(empty, continuation.getResult());

        // A fresh listener that is only told of a disconnect resumes with the same all-empty map.
        listener().onInstallReferrerServiceDisconnected();
        assertEquals(empty, continuation.getResult());
    }
}
