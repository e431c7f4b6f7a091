package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The latches of the uploads the upload service waits for, by media key. Callers register and
 * take under this object's lock, as the dispatcher does.
 */
public final class ServiceLock {
    private final Map<Long, CountDownLatch> latches = new HashMap<>();

    /** The latch counts down when mediaId's upload has ended. */
    public final void register(long mediaId, CountDownLatch latch) {
        this.latches.put(mediaId, latch);
    }

    /** Removes and returns mediaId's latch, null when none is registered. */
    public final CountDownLatch take(long mediaId) {
        return this.latches.remove(mediaId);
    }
}
