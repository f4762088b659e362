package textfield;

import android.view.View;
import android.widget.EditText;

/** A field's clear icon, shown only while the field holds text. */
public final class ClearTextDelegate {
    public final EditText editText;
    public final View clearIcon;

    public ClearTextDelegate(EditText editText, View clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
    }

    public void refreshIconState() {
        clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
