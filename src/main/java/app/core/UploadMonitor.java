package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the uploads to the upload service: the state of each by upload key, and the bytes sent
 * so far of each by media id.
 */
public final class UploadMonitor {
    public static final String RUNNING = "running";
    public static final String SUCCEEDED = "succeeded";
    public static final String FAILED = "failed";
    public static final String CANCELED = "canceled";

    public final Map<String, String> states = new ConcurrentHashMap<>();
    public final Map<Long, Long> bytesSent = new ConcurrentHashMap<>();

    public final void onStart(String uploadKey) {
        this.states.put(uploadKey, RUNNING);
    }

    public final void onProgress(long mediaId, long sent) {
        this.bytesSent.put(mediaId, sent);
    }

    public final void onEnd(String uploadKey, String state) {
        this.states.put(uploadKey, state);
    }

    /** The state of uploadKey's upload, null when it never started. */
    public final String stateOf(String uploadKey) {
        return this.states.get(uploadKey);
    }

    /** Bytes of mediaId's upload sent so far, 0 when none. */
    public final long sentOf(long mediaId) {
        Long sent = this.bytesSent.get(mediaId);
        return sent == null ? 0L : sent;
    }
}
