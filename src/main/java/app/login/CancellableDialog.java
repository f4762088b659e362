/*
 * A plain Android Dialog subclass that only passes its context to Dialog.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;

public class CancellableDialog extends Dialog {
    public CancellableDialog(Context context) {
        super(context);
    }
}
