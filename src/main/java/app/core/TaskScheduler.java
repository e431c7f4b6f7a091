package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed tasks on one background thread; a task can be cancelled by the runnable itself.
 */
public final class TaskScheduler {
    public final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    public final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    public final synchronized void postDelayed(final Runnable runnable, long delay, TimeUnit unit) {
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        ScheduledFuture<?> future = this.executor.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.this) {
                    TaskScheduler.this.pending.remove(runnable, self[0]);
                }
                runnable.run();
            }
        }, delay, unit);
        self[0] = future;
        ScheduledFuture<?> old = this.pending.put(runnable, future);
        if (old != null) {
            old.cancel(false);
        }
    }

    /** Cancels runnable if it has not started. */
    public final void cancel(Runnable runnable) {
        ScheduledFuture<?> future = this.pending.remove(runnable);
        if (future != null) {
            future.cancel(false);
        }
    }
}
