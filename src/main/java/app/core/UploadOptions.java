package app.core;

/**
 * The fixed settings of one upload: its service, chunking, retries and timeouts. Settings the
 * builder left unset get the defaults: one request for the whole body, no retry, the default
 * timeouts.
 */
public final class UploadOptions {
    public final UploadService service;
    public final ChunkConfig chunkConfig;
    public final ChunkPolicy chunkPolicy;
    public final RetryConfig retryConfig;
    public final RetryPolicy retryPolicy;
    public final UploadTimeouts timeouts;

    public UploadOptions(UploadOptionsBuilder builder) {
        this.service = builder.service;
        this.chunkConfig = builder.chunkConfig != null ? builder.chunkConfig : new ChunkConfig(false, 0);
        this.chunkPolicy = builder.chunkPolicy != null ? builder.chunkPolicy : new ChunkPolicy(this.chunkConfig);
        this.retryConfig = builder.retryConfig != null ? builder.retryConfig : new RetryConfig(0, 0L);
        this.retryPolicy = builder.retryPolicy != null ? builder.retryPolicy : new RetryPolicy(this.retryConfig);
        this.timeouts = builder.timeouts != null ? builder.timeouts : new UploadTimeouts();
    }
}
