/*
 * Back handling for the web screen, using a two-second double-press window kept in the activity's
 * lastBackPressTime.
 */
package web.filepicker;

import androidx.activity.OnBackPressedCallback;

import com.ixratix.bbsp.web.CustomWeb;
import com.ixratix.bbsp.web.WebActivity;

import functions.Action;

import navigation.BackFallback;

import java.util.Objects;

/**
 * A second back press within two seconds returns to the home URL;
 * otherwise the WebView navigates back when it can.
 */
public final class WebBackCallback extends OnBackPressedCallback {
    public final WebActivity activity;
    public final Action fallback;

    public WebBackCallback(WebActivity webActivity, BackFallback fallback) {
        super(true);
        this.activity = webActivity;
        this.fallback = fallback;
    }

    @Override
    public void handleOnBackPressed() {
        // The game flag comes from the launching intent and defaults to false.
        boolean isGame = activity.getIntent().getBooleanExtra("isGame", false);
        long currentTimeMillis = System.currentTimeMillis();
        long lastPress = activity.lastBackPressTime;
        // For example, a press at 10,000 ms after one at 8,500 ms gives a gap of 1,500 ≤ 2,000, so
        // it counts as a double press.
        boolean isDoublePress = currentTimeMillis - lastPress <= 2000;
        CustomWeb customWeb = activity.binding.webView;
        // A double press while already on the home URL falls through to the single-press branches.
        if (isDoublePress && !Objects.equals(customWeb.getUrl(), activity.homeUrl)) {
            String homeUrl = activity.homeUrl;
            if (homeUrl != null) {
                if (isGame) {
                    activity.handleGameMode();
                } else {
                    customWeb.loadUrl(homeUrl);
                }
            }
            // The fallback runs on every qualifying double press, even when homeUrl is null and no
            // navigation happens.
            fallback.invoke();
        } else if (!Objects.equals(customWeb.getUrl(), activity.homeUrl) && customWeb.canGoBack()) {
            customWeb.goBack();
        } else if (isGame) {
            activity.handleGameMode();
        }
        // Updated on every press, so each press opens a new two-second window.
        activity.lastBackPressTime = currentTimeMillis;
    }
}
