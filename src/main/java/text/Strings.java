/*
 * Appends the number's decimal form to the text, so concat("a", 5) gives a5.
 */
package text;

public final class Strings {
    public static String concat(String text, int number) {
        return text + number;
    }
}
