/*
 * An empty public class with only its default constructor.
 */
package market;

public class MarketManager {
}
