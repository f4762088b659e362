/*
 * Wraps a WebActivity so other objects can reach it.
 */
package web.filepicker;

import com.ixratix.bbsp.web.WebActivity;

/**
 * Holds a reference to [WebActivity] for use outside the Activity scope.
 */
public final class WebActivityHolder {
    public final WebActivity activity;

    public WebActivityHolder(WebActivity webActivity) {
        this.activity = webActivity;
    }
}
