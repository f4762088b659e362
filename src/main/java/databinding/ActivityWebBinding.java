/*
 * Inflates activity_web, whose root view is the CustomWeb itself, so root and webView are the same
 * object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.ixratix.bbsp.R;
import com.ixratix.bbsp.web.CustomWeb;

/** The view binding of layout activity_web. */
public final class ActivityWebBinding {
    public final View root;
    public final CustomWeb webView;

    private ActivityWebBinding(CustomWeb root) {
        this.root = root;
        this.webView = root;
    }

    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout's root is anything but CustomWeb.
        return new ActivityWebBinding((CustomWeb) inflater.inflate(R.layout.activity_web, null, false));
    }
}
