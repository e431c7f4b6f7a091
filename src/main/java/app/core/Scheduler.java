package app.core;

/**
 * Runs work for the session layer: delayed callbacks that can be cancelled by id, and plain posts.
 * schedule and submit are the names other callers use for a post.
 */
public interface Scheduler {
    /**
     * Calls listener.onIndex(id) after delayMs and returns that id (never 0).
     */
    int scheduleDelayed(IndexListener listener, long delayMs);

    /**
     * Cancels a delayed callback that has not run yet.
     */
    void cancel(int id);

    void post(Runnable runnable);

    default void schedule(Runnable runnable) {
        post(runnable);
    }

    default void submit(Runnable runnable) {
        post(runnable);
    }
}
