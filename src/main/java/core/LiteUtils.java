package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs startup work off the main thread on a cached pool of daemon threads, so independent tasks
 * (login message precompute, ANR config, the early connection) don't wait for each other.
 */
public final class LiteUtils {
    public static final LiteUtils INSTANCE = new LiteUtils();

    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService background;

    private LiteUtils() {
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "lite-bg-" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        background = Executors.newCachedThreadPool(factory);
    }

    public void runOnBackground(Runnable task) {
        background.execute(task);
    }
}
