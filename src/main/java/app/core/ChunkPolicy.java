package app.core;

/**
 * Cuts an upload body into the pieces that go out one request each, as its ChunkConfig says.
 */
public final class ChunkPolicy {
    public final ChunkConfig config;

    public ChunkPolicy(ChunkConfig config) {
        this.config = config;
    }

    /**
     * The length of the next request's body from offset in a body of total bytes: the rest of the
     * body without chunking (or with a chunk size of 0 or less), else at most one chunk.
     */
    public final long nextLength(long offset, long total) {
        long remaining = Math.max(0L, total - offset);
        if (!this.config.enabled || this.config.chunkSize <= 0) {
            return remaining;
        }
        return Math.min(remaining, this.config.chunkSize);
    }
}
