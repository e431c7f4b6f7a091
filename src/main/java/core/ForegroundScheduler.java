package core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs foreground-only periodic tasks on one daemon thread.
 */
public final class ForegroundScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "foreground-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs the task after delaySeconds, then every task.interval, and stops it task.duration after
     * its first run. An interval or duration of 0 or less runs it once.
     */
    public void schedule(int delaySeconds, ForegroundTask task) {
        if (task.interval <= 0 || task.duration <= 0) {
            executor.schedule(task, delaySeconds, TimeUnit.SECONDS);
            return;
        }
        long delay = task.unit.convert(delaySeconds, TimeUnit.SECONDS);
        final ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, delay, task.interval, task.unit);
        executor.schedule(() -> future.cancel(false), delay + task.duration, task.unit);
    }
}
