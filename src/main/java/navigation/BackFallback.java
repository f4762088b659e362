package navigation;

import functions.Action;

import web.filepicker.WebNavigationClient;

/** Run after a quick second Back took the page home: the next page start clears the history. */
public final class BackFallback implements Action {
    public final WebNavigationClient client;

    public BackFallback(WebNavigationClient client) {
        this.client = client;
    }

    @Override
    public void invoke() {
        client.clearHistoryPending = true;
    }
}
