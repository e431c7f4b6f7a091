package app.core;

/**
 * Runs work on the event thread.
 */
public interface ZeroExecutor {
    void post(Runnable runnable);
}
