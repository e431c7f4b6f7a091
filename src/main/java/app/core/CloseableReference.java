package app.core;

/**
 * A counted reference to a pipeline value (usually a CloseableImage): the value is closed when
 * the last reference to it is closed.
 */
public final class CloseableReference {
    private final Object value;
    private final int[] count;
    private boolean closed;

    public CloseableReference(Object value) {
        this(value, new int[] {1});
    }

    private CloseableReference(Object value, int[] count) {
        this.value = value;
        this.count = count;
    }

    public synchronized Object get() {
        return this.closed ? null : this.value;
    }

    public synchronized boolean isOpen() {
        return !this.closed;
    }

    /** Another reference to the same value, or null if this one is closed. */
    public CloseableReference cloneOrNull() {
        synchronized (this.count) {
            if (!isOpen()) {
                return null;
            }
            this.count[0]++;
            return new CloseableReference(this.value, this.count);
        }
    }

    public void close() {
        synchronized (this) {
            if (this.closed) {
                return;
            }
            this.closed = true;
        }
        boolean last;
        synchronized (this.count) {
            last = --this.count[0] == 0;
        }
        if (last && this.value instanceof CloseableImage) {
            ((CloseableImage) this.value).close();
        }
    }

    public static boolean isValid(CloseableReference reference) {
        return reference != null && reference.isOpen();
    }

    public static void closeSafely(CloseableReference reference) {
        if (reference != null) {
            reference.close();
        }
    }
}
