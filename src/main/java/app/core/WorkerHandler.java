package app.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Runs a recorder's capture loop on its worker: begin starts calling the callback's step until it
 * returns false or drain is called; flush waits until the worker has finished what it was given.
 */
public final class WorkerHandler {
    public final Executor executor;
    public HandlerCallback callback;
    public volatile boolean running;

    public WorkerHandler(Executor executor) {
        this.executor = executor;
    }

    public final void setCallback(HandlerCallback handlerCallback) {
        this.callback = handlerCallback;
    }

    /** Starts the loop on the worker. */
    public final void begin() {
        this.running = true;
        final HandlerCallback handlerCallback = this.callback;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                while (WorkerHandler.this.running && handlerCallback.step()) {
                    // Each step reads and writes one buffer of audio.
                }
            }
        });
    }

    /** Asks the loop to end after its current step. */
    public final void drain() {
        this.running = false;
    }

    /** Waits (up to five seconds) until every job given to the worker so far has run. */
    public final void flush() {
        final CountDownLatch latch = new CountDownLatch(1);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        try {
            if (!latch.await(5, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Recorder worker did not finish");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the recorder", e);
        }
    }
}
