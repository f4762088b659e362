/*
 * Robolectric tests of MessengerIpcClient against the MessagingService stub. The REGISTER intent
 * for the Play services package binds to that stub, which echoes each request's data, so a reply
 * carrying the sent value shows a full round trip. The tests check that one connection serves
 * several requests, that a lost service fails the pending request and the next request opens a new
 * connection, and that a failed bind fails the request.
 */
package messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import gms.MessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerIpcClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MessengerIpcClient client;

    @Before
    public void startPlayServices() {
        // Unbinding then does not call onServiceDisconnected, so only the explicit call in the
        // test ends a connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ComponentName gms = new ComponentName("com.google.android.gms", "Messaging");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms"),
                gms, new MessagingService().messenger.getBinder());
        // Clears the shared instance so each test gets a client for this test's application.
        MessengerIpcClient.instance = null;
        client = MessengerIpcClient.getInstance(app);
    }

    private Task<Bundle> send(String value) {
        Bundle data = new Bundle();
        data.putString("value", value);
        return client.send(new Request(client, 1, data));
    }

    @Test
    public void requestsAreAnsweredOverOneConnectionAndANewOneAfterTheServiceIsLost() {
        Task<Bundle> first = send("a");
        Connection connection = (Connection) client.queue;
        // The bind and the stub's replies both run on the main looper, so getResult needs this
        // idle first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", first.getResult().getString("value"));
        Task<Bundle> second = send("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", second.getResult().getString("value"));
        assertSame(connection, client.queue);
        // One bound connection after two requests shows that the second request reused it.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        Task<Bundle> lost = send("c");
        // The service is lost before the looper delivers c, so its task does not succeed.
        connection.onServiceDisconnected(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lost.isSuccessful());
        Task<Bundle> again = send("d");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(connection, client.queue);
        assertEquals("d", again.getResult().getString("value"));
    }

    @Test
    public void aFailedBindFailsTheRequest() {
        shadowOf(app).declareActionUnbindable("com.google.android.c2dm.intent.REGISTER");
        Task<Bundle> request = send("a");
        // The task is complete without idling the looper, so the failed bind fails it at once.
        assertTrue(request.isComplete());
        assertEquals("Unable to bind to service", request.getException().getMessage());
    }
}
