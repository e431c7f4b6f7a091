package app.core;

/**
 * The app runtime's hold on the live call session and on one task waiting for it: the task is
 * handed to the session's executor by SessionCleanupTask, at most once.
 */
public final class SessionHolder2 {
    /** The session the pending task runs on. */
    public volatile CallSession session;
    /** A task waiting for the session; guarded by SessionHolder2.class. */
    public Runnable pendingTask;

    /** Keeps task to run on the session once SessionCleanupTask runs; replaces an earlier one. */
    public void setPending(CallSession session, Runnable task) {
        synchronized (SessionHolder2.class) {
            this.session = session;
            this.pendingTask = task;
        }
    }
}
