/*
 * Adapts a ScheduledExecutor to the Scheduler interface and hands out int ids for delayed tasks,
 * so that callers can cancel them by id.
 */
package app.core;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SchedulerImpl implements Scheduler {
    public final AtomicInteger idCounter = new AtomicInteger();
    public final ImageCache pending = new ImageCache();
    public final ScheduledExecutor scheduler;

    public SchedulerImpl(ScheduledExecutor scheduledExecutor) {
        this.scheduler = scheduledExecutor;
    }

    @Override
    public int scheduleDelayed(IndexListener indexListener, long j) {
        // Ids start at 1 and rise by one per call, so each scheduled task gets its own key in
        // pending.
        int incrementAndGet = this.idCounter.incrementAndGet();
        ScheduledTask schedule = this.scheduler.schedule(new ScheduledCallback(this, indexListener, incrementAndGet), j, TimeUnit.MILLISECONDS);
        this.pending.put(incrementAndGet, schedule);
        return incrementAndGet;
    }

    @Override
    public void cancel(int i) {
        // An id with no entry in pending is ignored.
        ScheduledTask scheduledTask = (ScheduledTask) this.pending.get(i);
        if (scheduledTask != null) {
            scheduledTask.release();
        }
    }

    @Override
    public void post(Runnable runnable) {
        // Runs the task on the executor with no delay and no id, so it cannot be cancelled through
        // this class.
        this.scheduler.execute(runnable);
    }
}
