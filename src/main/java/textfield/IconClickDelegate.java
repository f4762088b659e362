package textfield;

/** Runs the click action of a field's icon. */
public final class IconClickDelegate {
    public final Runnable clickAction;

    public IconClickDelegate(Runnable clickAction) {
        this.clickAction = clickAction;
    }

    public void handleClick() {
        clickAction.run();
    }
}
