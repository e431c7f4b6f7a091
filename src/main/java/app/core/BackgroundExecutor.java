package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for short background work of the session layer.
 */
public final class BackgroundExecutor implements Executor {
    public static final BackgroundExecutor sInstance = new BackgroundExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "lite-background");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
