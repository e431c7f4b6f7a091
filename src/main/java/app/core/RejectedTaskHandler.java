package app.core;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When a pool refuses a task (full or shut down), the task runs on the fallback executor instead
 * of being lost.
 */
public final class RejectedTaskHandler implements RejectedExecutionHandler {
    public final ScheduledExecutor fallback;

    public RejectedTaskHandler(ScheduledExecutor fallback) {
        this.fallback = fallback;
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        this.fallback.execute(runnable);
    }
}
