package app.core;

import java.util.concurrent.ScheduledFuture;

/**
 * Handle to one task placed on a ScheduledExecutor. release cancels it if it has not started.
 */
public final class ScheduledTask {
    public final ScheduledFuture future;

    public ScheduledTask(ScheduledFuture future) {
        this.future = future;
    }

    /**
     * Returns true when the task was cancelled before it ran.
     */
    public final boolean release() {
        return this.future.cancel(false);
    }

    /** True once the task ran, failed or was cancelled. */
    public final boolean isDone() {
        return this.future.isDone();
    }
}
