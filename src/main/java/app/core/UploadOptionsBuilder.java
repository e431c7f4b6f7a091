package app.core;

/**
 * Collects the settings of an upload before they are fixed in an UploadOptions.
 */
public final class UploadOptionsBuilder {
    public final UploadService service;
    public ChunkConfig chunkConfig;
    public ChunkPolicy chunkPolicy;
    public RetryConfig retryConfig;
    public RetryPolicy retryPolicy;
    public UploadTimeouts timeouts;

    public UploadOptionsBuilder(UploadService service) {
        this.service = service;
    }
}
