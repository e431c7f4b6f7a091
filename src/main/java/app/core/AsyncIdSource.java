package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out trace async ids, unique within the process and unlikely to repeat across processes.
 */
public final class AsyncIdSource {
    public static final AsyncIdSource INSTANCE = new AsyncIdSource();

    private final AtomicLong next = new AtomicLong((System.currentTimeMillis() & 0xFFFFFFFFL) << 20);

    private AsyncIdSource() {
    }

    public long nextId() {
        return next.incrementAndGet();
    }
}
