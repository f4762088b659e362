/*
 * An empty public class with only its default constructor.
 */
package license;

public class License {
}
