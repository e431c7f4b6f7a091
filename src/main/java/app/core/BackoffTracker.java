/*
 * Steps through a BackoffPolicy: callers read nextDelay() for the current attempt and check
 * isExhausted(). This class never changes the public attempt counter, so callers must advance it
 * themselves.
 */
package app.core;

public final class BackoffTracker {
    public final BackoffPolicy policy;
    public int attempt;

    public BackoffTracker(BackoffPolicy policy) {
        Preconditions.checkNotNull(policy);
        this.policy = policy;
    }

    public final boolean isExhausted() {
        return this.attempt == this.policy.maxAttempts;
    }

    public final long nextDelay() {
        if (!isExhausted()) {
            BackoffPolicy backoffPolicy = this.policy;
            // The delay grows linearly and is capped at maxTimeout. With start 100, step 50 and
            // max 300, attempts 0 to 5 give 100, 150, 200, 250, 300, 300.
            return Math.min(backoffPolicy.startTimeout + (backoffPolicy.timeoutStep * this.attempt), backoffPolicy.maxTimeout);
        }
        throw new IllegalStateException("ConnectionRetryManager has reached the maximum number of attempts");
    }
}
