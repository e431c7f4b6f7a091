package app.core;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds a lock for the length of a try-with-resources block; the name says what it guards, for
 * the diagnostics of the thread that waits.
 */
public final class ScopedLock implements AutoCloseable {
    public final ReentrantLock lock;
    public final String name;

    public ScopedLock(ReentrantLock lock, String name) {
        this.lock = lock;
        this.name = name;
        Diagnostics.addTag("lock", name);
        lock.lock();
    }

    @Override
    public void close() {
        lock.unlock();
        ZeroLogger.INSTANCE.endTrace("lock");
    }
}
