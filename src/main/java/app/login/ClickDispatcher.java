/*
 * Routes a click to one of several receivers, chosen by an integer tag fixed at construction. The
 * tag decides which type the stored target is cast to, so a tag paired with the wrong kind of
 * target fails with a ClassCastException only when the click arrives. The branches cancel a
 * dialog, run a panel action, clear an edit text, pass the click to an icon delegate, or toggle
 * password masking.
 */
package app.login;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import actions.ActionPanel;
import kotlin.jvm.internal.Intrinsics;
import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 cancels, 1 runs the panel action, 3 clears text, 4
     * delegates the icon click, and any value outside 0 to 4 falls through to the password toggle.
     */
    public final int clickType;
    public final Object target;

    public ClickDispatcher(int clickType, Object target) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.clickType;
        Object receiver = this.target;
        switch (type) {
            case 0:
                CancellableDialog dialog = (CancellableDialog) receiver;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.cancel();
                return;
            case 1:
                ActionPanel panel = (ActionPanel) receiver;
                Intrinsics.checkNotNullParameter(panel, "this$0");
                panel.performAction();
                return;
            case 2:
                com.google.android.material.datepicker.mjjHD0OH5Iazj_2 picker = (com.google.android.material.datepicker.mjjHD0OH5Iazj_2) receiver;
                picker.DitAF15uCAAn54ZK();
                throw null;
            case 3:
                ClearTextDelegate clearDelegate = (ClearTextDelegate) receiver;
                EditText editText = clearDelegate.editText;
                // With no edit text attached the click does nothing, and the icon state is not
                // refreshed either.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // Refreshing after the clear lets the icon reflect the now empty field.
                    clearDelegate.refreshIconState();
                    return;
                }
                return;
            case 4:
                ((IconClickDelegate) receiver).handleClick();
                return;
            default:
                PasswordToggleDelegate toggleDelegate = (PasswordToggleDelegate) receiver;
                TextView textView = toggleDelegate.textView;
                if (textView != null) {
                    // The cursor position is captured before the masking changes so it can be put
                    // back afterwards; getSelectionEnd returns -1 when there is no selection.
                    int selectionEnd = textView.getSelectionEnd();
                    // Currently masked text becomes plain by removing the transformation; any
                    // other state, including none, gets masked.
                    if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        textView.setTransformationMethod(null);
                    } else {
                        textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A negative value means there was no selection to restore, so setSelection is
                    // skipped.
                    if (selectionEnd >= 0) {
                        toggleDelegate.textView.setSelection(selectionEnd);
                    }
                    toggleDelegate.refreshIconState();
                    return;
                }
                return;
        }
    }
}
