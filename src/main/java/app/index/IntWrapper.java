/*
 * Wraps one int in an object; the final value is set only at construction.
 */
package app.index;

public final class IntWrapper {

    public final int value;

    public IntWrapper(final int value) {
        this.value = value;
    }
}
