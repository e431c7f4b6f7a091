package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The shared counter image requests take their ids from, and the string key listeners know them
 * by.
 */
public final class IdGenerator {
    public static final AtomicLong ids = new AtomicLong();

    private IdGenerator() {
    }

    /** A new id, unique in this process. */
    public static long nextId() {
        return ids.incrementAndGet();
    }

    public static String toKey(long requestId) {
        return "v" + requestId;
    }
}
