/*
 * Clicks each MainMenuActivity button in a fully set-up Robolectric activity and checks what
 * follows. Play starts GameActivity. The policy button opens WebActivity only when the active
 * network has a Wi-Fi transport, and otherwise shows a toast. Exit finishes the activity and calls
 * System.exit with status 0. Started activities are read back from the shadow as Intents rather
 * than being launched.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ixratix.bbsp.R;
import com.ixratix.bbsp.game.GameActivity;
import com.ixratix.bbsp.game.MainMenuActivity;
import com.ixratix.bbsp.web.WebActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActionTest {
    private MainMenuActivity menu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void playOpensTheGame() {
        MainMenuActivity menu = menu();
        menu.findViewById(R.id.play_button).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyNeedsWifiOrCellular() {
        MainMenuActivity menu = menu();
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network a Wi-Fi transport so the connectivity check passes.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        menu.findViewById(R.id.policy_button).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page is opened with isGame set, the flag WebActivity uses to send Back from its home
        // page to the menu.
        assertEquals("https://app.example/policy/", web.getStringExtra("URL"));
        assertTrue(web.getBooleanExtra("isGame", false));
        assertTrue(menu.isFinishing());

        MainMenuActivity offline = menu();
        // Capabilities with no transport at all count as no connection, so a toast is shown and
        // nothing starts.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        offline.findViewById(R.id.policy_button).performClick();
        assertEquals("Bad Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void exitFinishesTheTaskAndEndsTheProcess() {
        MainMenuActivity menu = menu();
        SecurityManager previous = System.getSecurityManager();
        // A temporary SecurityManager turns System.exit into a SecurityException that carries the
        // status, so the test JVM keeps running and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission check is allowed, so the rest of the test, including putting
            // back the previous manager, is not refused.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            menu.findViewById(R.id.exit_button).performClick();
            // Reaching this point would mean the click returned without calling exit.
            fail();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so that later tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
        // The menu is finishing even though exit was cut short, so finish must be called before
        // exit is reached.
        assertTrue(menu.isFinishing());
    }
}
