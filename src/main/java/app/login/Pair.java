/*
 * Holds two values of independent types in public fields that are fixed once constructed.
 */
package app.login;

public final class Pair<FirstElement, SecondElement> {
    public final FirstElement first;
    public final SecondElement second;

    public Pair(FirstElement first, SecondElement second) {
        this.first = first;
        this.second = second;
    }
}
