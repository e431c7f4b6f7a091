package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * Where an encoded-image fetch leaves its bytes (null when it failed) for the thread waiting on
 * latch.
 */
public final class ResultHolder {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile byte[] bytes;
}
