package app.core;

/**
 * Second attempt at giving the holder's thread a priority. If the platform still refuses (the
 * thread has ended, or the priority is not allowed), the change is dropped.
 */
public final class PriorityRetryTask implements Runnable {
    public final ThreadIdHolder holder;
    public final Integer priority;

    public PriorityRetryTask(ThreadIdHolder holder, Integer priority) {
        this.holder = holder;
        this.priority = priority;
    }

    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(this.holder.tid, this.priority.intValue());
        } catch (IllegalArgumentException | SecurityException e) {
            Log2.w("ThreadPriority", "Could not set priority " + this.priority + " on thread " + this.holder.tid + ": " + e);
        }
    }
}
