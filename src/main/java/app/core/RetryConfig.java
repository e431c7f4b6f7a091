package app.core;

/**
 * How often a failed upload request is tried again, and the longest wait in milliseconds between
 * two tries.
 */
public final class RetryConfig {
    public final int maxRetries;
    public final long maxDelayMs;

    public RetryConfig(int maxRetries, long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.maxDelayMs = maxDelayMs;
    }
}
