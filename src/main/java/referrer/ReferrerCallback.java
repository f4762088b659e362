/*
 * An interface that declares no methods.
 */
package referrer;

public interface ReferrerCallback {
}
