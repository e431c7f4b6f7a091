package app.core;

/** A running count that request statistics add to and read back. */
public final class Counter {
    private long value;

    public synchronized void add(long amount) {
        value += amount;
    }

    public synchronized long get() {
        return value;
    }

    /** Returns the count and starts again from 0. */
    public synchronized long reset() {
        long current = value;
        value = 0L;
        return current;
    }
}
