/*
 * Receives page-finished results: game pages switch the activity into game mode, and the URL of
 * the first non-game page becomes the home URL.
 */
package web.filepicker;

import com.ixratix.bbsp.web.WebActivity;

import java.util.function.BiConsumer;

/**
 * Switches to game mode for game pages, otherwise remembers the first loaded URL.
 */
public final class GameUrlConsumer implements BiConsumer {

    public final WebActivity activity;

    public GameUrlConsumer(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object gameArg, Object urlArg) {
        // The unboxing throws if gameArg is null; WebNavigationClient always passes a non-null
        // Boolean.
        Boolean game = (Boolean) gameArg;
        String url = (String) urlArg;
        if (game) {
            activity.handleGameMode();
        } else if (activity.homeUrl == null) {
            activity.homeUrl = url;
        }
    }
}
