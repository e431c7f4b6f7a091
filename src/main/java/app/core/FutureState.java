package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The shared state behind a {@link ResultFuture}: completion flag, value or failure, the waiters'
 * lock and the listeners to run once it completes.
 */
public final class FutureState {
    public final Object lock = new Object();
    public boolean completed;
    public Object result;
    public Exception exception;
    /** Listeners added before completion; taken by preComplete and run by postComplete. */
    public final List<Runnable> listeners = new ArrayList<>();
    public List<Runnable> pendingListeners;

    /** Called under the lock just before completion: takes the listeners registered so far. */
    public static void preComplete(FutureState state) {
        state.pendingListeners = new ArrayList<>(state.listeners);
        state.listeners.clear();
    }

    /** Called after completion, outside the lock: runs the listeners taken by preComplete. */
    public static void postComplete(FutureState state) {
        List<Runnable> toRun;
        synchronized (state.lock) {
            toRun = state.pendingListeners;
            state.pendingListeners = null;
        }
        if (toRun != null) {
            for (Runnable listener : toRun) {
                listener.run();
            }
        }
    }

    /** Runs the listener once the state completes, at once if it already has. */
    public final void addListener(Runnable listener) {
        synchronized (lock) {
            if (!completed) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    /** Waits for completion; a failure is rethrown wrapped in ExecutionException. */
    public final Object get() throws InterruptedException, ExecutionException {
        synchronized (lock) {
            while (!completed) {
                lock.wait();
            }
            if (exception != null) {
                throw new ExecutionException(exception);
            }
            return result;
        }
    }
}
