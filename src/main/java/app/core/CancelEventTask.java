package app.core;

/**
 * Removes a waiting event from its queue by key, on the queue's handler thread.
 */
public final class CancelEventTask implements Runnable {
    public final ZeroEventQueue queue;
    public final int key;

    public CancelEventTask(ZeroEventQueue queue, int key) {
        this.queue = queue;
        this.key = key;
    }

    @Override
    public void run() {
        ZeroEventQueue.cancel(queue, key);
    }
}
