/*
 * A no-argument callback; BackFallback implements it.
 */
package functions;

public interface Action {
    void invoke();
}
