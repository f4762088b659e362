package intents;

/** An address prefix and the intent action that opens it. */
public final class IntentRule {
    public final String prefix;
    public final String action;

    public IntentRule(String prefix, String action) {
        this.prefix = prefix;
        this.action = action;
    }
}
