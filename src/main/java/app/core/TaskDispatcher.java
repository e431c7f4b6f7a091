package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short background jobs such as image downloads on a small shared pool of daemon threads.
 * Idle threads exit after 30 seconds.
 */
public final class TaskDispatcher {
    private static final AtomicInteger threadCount = new AtomicInteger();

    public static final Executor executor;

    static {
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "task-dispatcher-" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }
}
