package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs analytics work (event builders, reports) one task at a time on a background daemon
 * thread, in the order posted. Every instance shares that thread; instance and bus are the
 * process's instance under the names callers use.
 */
public final class Analytics {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "analytics");
        thread.setDaemon(true);
        return thread;
    });

    public static final Analytics instance = new Analytics();
    public static final Analytics bus = instance;

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return worker.submit(task);
    }

    public void post(Runnable task) {
        worker.execute(task);
    }
}
