package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads through ThreadFactoryHolder.factory, named "name-1", "name-2"..., each of which
 * sets its own Android thread priority before running its task.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final int priority;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final int threadPriority = this.priority;
        Runnable withPriority = new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(threadPriority);
                runnable.run();
            }
        };
        ThreadFactory base = ThreadFactoryHolder.factory;
        Thread thread = base != null ? base.newThread(withPriority) : new Thread(withPriority);
        thread.setName(this.name + "-" + this.count.incrementAndGet());
        return thread;
    }
}
