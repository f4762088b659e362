/*
 * Checks that a ClickDispatcher runs the work of the delegate it wraps when it is clicked, chosen
 * by its integer code; each click passes a null view. Code 0 cancels a CancellableDialog, 1 runs
 * an ActionPanel action, 3 clears a text field and hides its icon, 4 runs an icon action, and 5
 * toggles password masking. Every test builds the dispatcher directly around a fresh Robolectric
 * view or dialog and then inspects that object.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import actions.ActionPanel;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dialogPanelAndIconClicksRunTheirActions() {
        AtomicInteger runs = new AtomicInteger();
        CancellableDialog dialog = new CancellableDialog(app);
        dialog.setOnCancelListener(d -> runs.incrementAndGet());
        new ClickDispatcher(0, dialog).onClick(null);
        // The cancel listener is reached through a message on the main looper, so the looper must
        // be drained before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());

        new ClickDispatcher(1, new ActionPanel(runs::incrementAndGet)).onClick(null);
        new ClickDispatcher(4, new IconClickDelegate(runs::incrementAndGet)).onClick(null);
        // The counter is shared, so 3 is one dialog cancel, one panel run and one icon run; the
        // last two run synchronously and need no idle.
        assertEquals(3, runs.get());
    }

    @Test
    public void clearEmptiesTheFieldAndHidesItsIcon() {
        EditText field = new EditText(app);
        field.setText("text");
        View icon = new View(app);
        new ClickDispatcher(3, new ClearTextDelegate(field, icon)).onClick(null);
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());

        View untouched = new View(app);
        // With a null field the delegate is expected to leave the icon alone, so a fresh view
        // stays VISIBLE.
        new ClickDispatcher(3, new ClearTextDelegate(null, untouched)).onClick(null);
        assertEquals(View.VISIBLE, untouched.getVisibility());
    }

    @Test
    public void passwordToggleMasksAndUnmasksKeepingTheCursor() {
        EditText field = new EditText(app);
        field.setText("secret");
        // The cursor sits at 3 in the six-letter text, and both toggles below must leave it there.
        field.setSelection(3);
        CheckBox toggle = new CheckBox(app);
        ClickDispatcher click = new ClickDispatcher(5, new PasswordToggleDelegate(field, toggle));

        // The first click masks and unchecks, the second unmasks and checks, so a checked box
        // stands for visible text.
        click.onClick(null);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(toggle.isChecked());
        assertEquals(3, field.getSelectionEnd());

        click.onClick(null);
        assertEquals(null, field.getTransformationMethod());
        assertTrue(toggle.isChecked());
        assertEquals(3, field.getSelectionEnd());
    }
}
