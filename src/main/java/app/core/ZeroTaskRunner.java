package app.core;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs zero-rating HTTP requests off the event thread, on up to two threads; waiting requests
 * with a higher priority go first.
 */
public final class ZeroTaskRunner {
    public static final ZeroTaskRunner INSTANCE = new ZeroTaskRunner();

    public final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, (a, b) -> Integer.compare(priorityOf(b), priorityOf(a))));

    private ZeroTaskRunner() {
        pool.allowCoreThreadTimeOut(true);
    }

    public final void submit(ZeroScheduledTask task) {
        pool.execute(task);
    }

    private static int priorityOf(Runnable runnable) {
        return runnable instanceof ZeroScheduledTask ? ((ZeroScheduledTask) runnable).priority : 0;
    }
}
