package app.core;

import java.util.concurrent.FutureTask;

/**
 * A gateway connect that has been installed but may not have finished: its target, the task
 * doing it, and the starter that runs that task.
 */
public final class PendingConnect {
    public final ConnectTarget target;
    public final FutureTask task;
    public final Runnable starter;
    /** Tells whether the connection this connect made may serve a given target: the same one. */
    public final ConnectTarget validator;

    public PendingConnect(ConnectTarget target, FutureTask task) {
        this.target = target;
        this.task = task;
        this.starter = task;
        this.validator = target;
    }
}
