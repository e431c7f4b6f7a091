package app.core;

import java.io.File;

/**
 * Runs a task that concerns one thread only while that thread still exists (its entry under
 * /proc/self/task). On a system without that directory the task always runs.
 */
public final class ThreadBoundTask implements Runnable {
    public final ThreadIdHolder holder;
    public final Runnable task;

    public ThreadBoundTask(ThreadIdHolder holder, Runnable task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public final void run() {
        File tasks = new File("/proc/self/task");
        if (tasks.isDirectory() && !new File(tasks, Integer.toString(this.holder.tid)).exists()) {
            return;
        }
        this.task.run();
    }
}
