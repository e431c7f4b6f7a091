/*
 * Immutable wrapper around one int fixed at construction.
 */
package app.core;

public final class IntConfig {
    public final int value;

    public IntConfig(int i) {
        this.value = i;
    }
}
