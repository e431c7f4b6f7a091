package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts pushes received and notifications displayed since the process started.
 */
public final class NotificationMetrics {
    private static NotificationMetrics instance;

    public final Counter receivedCounter = new Counter();
    public final Counter displayedCounter = new Counter();

    public static synchronized NotificationMetrics getInstance() {
        if (instance == null) {
            instance = new NotificationMetrics();
        }
        return instance;
    }

    /**
     * A thread-safe running count.
     */
    public static final class Counter {
        private final AtomicLong value = new AtomicLong();

        public final void increment(int delta) {
            value.addAndGet(delta);
        }

        public final long get() {
            return value.get();
        }
    }
}
