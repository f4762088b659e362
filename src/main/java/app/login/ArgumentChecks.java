/*
 * Throws IllegalArgumentException naming the argument when a string argument is null or empty.
 */
package app.login;

public final class ArgumentChecks {
    public static void notNullOrEmpty(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
