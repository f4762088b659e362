package actions;

/** A panel that runs the action it was made with. */
public final class ActionPanel {
    public static final int LAYOUT_ID = 0;
    public final Runnable action;

    public ActionPanel(Runnable action) {
        this.action = action;
    }

    public void performAction() {
        action.run();
    }
}
