/*
 * An empty public class with only its default constructor.
 */
package settings;

public class Settings {
}
