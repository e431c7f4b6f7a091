package app.core;

import java.util.ArrayDeque;

/**
 * Hands out events from a small pool and takes handled ones back.
 */
public final class ZeroEventFactory {
    public static final int MAX_POOLED = 32;
    public static final ArrayDeque<ZeroEvent> pool = new ArrayDeque<>();

    public static ZeroEvent create(ZeroEventType type) {
        ZeroEvent event;
        synchronized (pool) {
            event = pool.poll();
        }
        if (event == null) {
            event = new ZeroEvent();
        }
        event.type = type;
        return event;
    }

    /** Clears the event and keeps it for reuse while the pool has room. */
    public static void release(ZeroEvent event) {
        if (event == null) {
            return;
        }
        event.type = null;
        event.runnable = null;
        synchronized (pool) {
            if (pool.size() < MAX_POOLED) {
                pool.push(event);
            }
        }
    }
}
