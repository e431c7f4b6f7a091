package app.core;

/**
 * Whether an upload goes to the upload service in chunks, and the size of each chunk in bytes
 * (0 when the body goes in one request).
 */
public final class ChunkConfig {
    public final boolean enabled;
    public final int chunkSize;

    public ChunkConfig(boolean enabled, int chunkSize) {
        this.enabled = enabled;
        this.chunkSize = chunkSize;
    }
}
