package app.core;

import java.util.concurrent.ScheduledFuture;

/**
 * One image downloaded from the gateway in chunks: the buffer the chunks are copied into, how
 * many bytes have come, the timeout that gives up on it, how many parts the gateway sends at
 * once and where it was redirected to.
 */
public class ChunkRequest {
    public final long imageId;
    public byte[] buffer;
    public int received;
    public volatile ScheduledFuture timeout;
    public Integer parallelChunks;
    public RedirectInfo redirect;
    private volatile boolean complete;

    public ChunkRequest(long imageId) {
        this.imageId = imageId;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete() {
        complete = true;
    }
}
