package actions;

/** A panel that runs the action it was made with. */
public final class ActionPanel {
    public final Runnable action;

    public ActionPanel(Runnable action) {
        this.action = action;
    }

    public void performAction() {
        action.run();
    }
}
