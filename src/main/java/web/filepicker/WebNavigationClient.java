/*
 * WebViewClient that reports each finished page to a BiConsumer as (is-game, url), clears history
 * once when asked, and routes links to intents. A title containing the game marker flags the page
 * as a game. resolveIntent picks the first matching prefix rule, keeps the two in-app prefixes
 * inside the WebView, and sends every other URL to an external ACTION_VIEW.
 */
package web.filepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.AppContainer;

import kotlin.collections.CollectionsKt;

import device.diagnostics.DiagnosticKeys;

import intents.IntentRule;

import text.StringUtils;

import java.util.function.BiConsumer;

public final class WebNavigationClient extends WebViewClient {

    public final BiConsumer onPageFinishedCallback;
    /** When set, the history is cleared once at the next page start. */
    public boolean clearHistoryPending;

    public WebNavigationClient(GameUrlConsumer callback) {
        this.onPageFinishedCallback = callback;
    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Stays false when there is no WebView or no title, so such pages count as non-game.
        Boolean isGame = false;
        String title = "";
        if (webView != null && (title = webView.getTitle()) != null) {
            isGame = StringUtils.contains(title, DiagnosticKeys.gameTitleMarker);
        }
        if (url == null) {
            // Never passes a null URL, so the consumer's cast always gets a String.
            url = "";
        }
        onPageFinishedCallback.accept(isGame, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (clearHistoryPending) {
            // Reset before clearing, so the history is cleared at only one page start per request.
            clearHistoryPending = false;
            if (webView != null) webView.clearHistory();
        }
    }

    public static Intent resolveIntent(String url) {
        IntentRule[] rules = {
                new IntentRule(DiagnosticKeys.dialPrefix, Intent.ACTION_DIAL),
                new IntentRule(DiagnosticKeys.sendToPrefix, Intent.ACTION_SENDTO),
                new IntentRule(DiagnosticKeys.viewPrefix, Intent.ACTION_VIEW)
        };
        // The order matters: the dial, send-to and view rules are tried first, and the first
        // prefix that matches decides the action.
        for (IntentRule rule : CollectionsKt.listOf(rules)) {
            if (StringUtils.startsWith(url, rule.prefix)) {
                return new Intent(rule.action, Uri.parse(url));
            }
        }
        // URLs with these prefixes stay inside the WebView
        if (StringUtils.startsWith(url, DiagnosticKeys.inAppPrefix)
                || StringUtils.startsWith(url, DiagnosticKeys.otherInAppPrefix)) {
            return null;
        }
        // Any URL with no known prefix is opened outside the app.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        try {
            Uri uri;
            // When the request or its URL is null, String.valueOf yields the text "null", which
            // then goes through resolveIntent like any other URL.
            String url = String.valueOf(webResourceRequest == null || (uri = webResourceRequest.getUrl()) == null ? null : uri.toString());
            Intent intent = resolveIntent(url);
            if (intent == null || (webView != null ? webView.getContext() : null) == null) {
                // Returning false lets the WebView load the URL itself.
                return false;
            } else {
                webView.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception exc) {
            AppContainer.crashlyticsLogger.reportError(exc);
        }
        // After a failure, returning true stops the WebView from loading the URL.
        return true;
    }
}
