package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The native input that is open now: each open draws a new id, and only the input with the
 * current id may hand text back, so a late answer of an input that was replaced is dropped.
 */
public final class InputSession {
    private final AtomicInteger counter = new AtomicInteger();
    private volatile int currentId;
    /** The text the open input reported last; null until it reports. */
    public volatile String lastText;

    /** Starts a new input and returns its id; the one before stops being current. */
    public int begin() {
        int id = counter.incrementAndGet();
        currentId = id;
        lastText = null;
        return id;
    }

    public boolean isCurrent(int id) {
        return id != 0 && id == currentId;
    }

    /** Stores text as the answer of input id; false when id is no longer current. */
    public boolean report(int id, String text) {
        if (!isCurrent(id)) {
            return false;
        }
        lastText = text;
        return true;
    }

    /** Closes input id, if it is still the current one. */
    public void end(int id) {
        if (isCurrent(id)) {
            currentId = 0;
        }
    }
}
