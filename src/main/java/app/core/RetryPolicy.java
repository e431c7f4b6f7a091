package app.core;

/**
 * Decides whether a failed request is tried again and how long to wait first: the wait starts at
 * one second and doubles with each retry, capped at the config's longest wait.
 */
public final class RetryPolicy {
    public static final long FIRST_DELAY_MS = 1000L;

    public final RetryConfig config;

    public RetryPolicy(RetryConfig config) {
        this.config = config;
    }

    /** True when a request that has failed failures times (1 for the first failure) may go again. */
    public final boolean shouldRetry(int failures) {
        return failures <= this.config.maxRetries;
    }

    /** The wait before the retry that follows failure number failures (1, 2, 4... seconds). */
    public final long delayMs(int failures) {
        int shift = Math.max(0, Math.min(failures - 1, 20));
        return Math.min(FIRST_DELAY_MS << shift, this.config.maxDelayMs);
    }
}
