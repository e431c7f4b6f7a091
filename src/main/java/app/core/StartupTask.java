package app.core;

import java.util.Iterator;

/**
 * Runs one startup job of the session, by its id, on the first looper executor registered in the
 * pool, or on the background executor while none is.
 */
public final class StartupTask {
    public final ExecutorPool pool;
    public final int taskId;

    public StartupTask(ExecutorPool pool, int taskId) {
        this.pool = pool;
        this.taskId = taskId;
    }

    public void execute(Runnable job) {
        LooperExecutor executor = null;
        synchronized (pool) {
            Iterator<LooperExecutor> it = pool.executors.values().iterator();
            if (it.hasNext()) {
                executor = it.next();
            }
        }
        if (executor != null) {
            executor.execute(job);
        } else {
            BackgroundExecutor.sInstance.execute(job);
        }
    }
}
