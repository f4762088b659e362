/*
 * Keeps the toggle's checked state in step with the field: checked means there is no
 * PasswordTransformationMethod, so the text shows plain.
 */
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.Checkable;
import android.widget.EditText;

/** A password field's toggle icon, checked while the text shows plain. */
public final class PasswordToggleDelegate {
    public final EditText textView;
    public final Checkable toggleIcon;

    public PasswordToggleDelegate(EditText textView, Checkable toggleIcon) {
        this.textView = textView;
        this.toggleIcon = toggleIcon;
    }

    public void refreshIconState() {
        // Call after changing the transformation. Subclasses of PasswordTransformationMethod also
        // count as hidden.
        toggleIcon.setChecked(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
