package core;

import android.os.Process;

import java.util.concurrent.Executor;

/**
 * Runs a task on an executor at a given thread priority (10 is Android's background priority),
 * restoring the thread's own priority afterwards.
 */
public final class ZeroTaskWrapper {
    public final Executor executor;
    public final int priority;

    public ZeroTaskWrapper(Executor executor, int priority) {
        this.executor = executor;
        this.priority = priority;
    }

    public final void run(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int tid = Process.myTid();
                int previous = Process.getThreadPriority(tid);
                Process.setThreadPriority(priority);
                try {
                    task.run();
                } finally {
                    Process.setThreadPriority(previous);
                }
            }
        });
    }
}
