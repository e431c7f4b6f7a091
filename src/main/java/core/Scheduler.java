package core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the process's periodic background tasks, such as the uptime poll, on one daemon thread.
 * (app.core.Scheduler is another thing.)
 */
public final class Scheduler {
    public static final Scheduler INSTANCE = new Scheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "lite-periodic");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs the task first after {@code first} units, then every {@code interval} units.
     */
    public void schedule(Runnable task, long first, long interval, TimeUnit unit) {
        executor.scheduleAtFixedRate(task, first, interval, unit);
    }
}
