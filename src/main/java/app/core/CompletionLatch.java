package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * Holds the latch an upload's waiter blocks on; UploadStore counts it down when the upload's
 * request ends (result, payload or cancel).
 */
public final class CompletionLatch {
    public final CountDownLatch latch;

    public CompletionLatch(CountDownLatch latch) {
        this.latch = latch;
    }
}
