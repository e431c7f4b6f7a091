package app.core;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the profile picture pool and its queue are full, drops the oldest waiting download to make
 * room for the newest; the dropped notification is still shown without a picture by its timeout.
 */
public final class RejectionHandler implements RejectedExecutionHandler {
    public final ThreadPoolExecutor pool;

    public RejectionHandler(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        if (pool.isShutdown()) {
            return;
        }
        pool.getQueue().poll();
        pool.execute(runnable);
    }
}
