package app.core;

/**
 * The event thread's side of the event queue: handles each queued event, runs posted work there,
 * and schedules or cancels timeouts by the queue's key.
 */
public interface EventScheduler {
    void handleEvent(ZeroEvent event);

    void postRunnable(Runnable runnable);

    void cancelPendingRunnable(int key);

    int scheduleTimeout(IndexListener listener, long delayMillis);

    /** Handles the event on the calling thread, which is the event thread. */
    default void dispatch(ZeroEvent event) {
        handleEvent(event);
    }
}
