/*
 * Pairs a fixed index with a mutable current value that starts at -1.
 */
package app.core;

public final class Slot {
    public final int index;
    public int current = -1;

    public Slot(int index) {
        this.index = index;
    }
}
