/*
 * An empty public class with only its default constructor.
 */
package prefs;

public class SharedPreferenceManager {
}
