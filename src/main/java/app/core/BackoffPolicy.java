/*
 * Holds an immutable linear backoff schedule: a first delay, a step added per attempt, a delay
 * ceiling and an attempt cap.
 */
package app.core;

public final class BackoffPolicy {
    public final long maxTimeout;
    public final int maxAttempts;
    public final long startTimeout;
    public final long timeoutStep;

    /**
     * Arguments are start, step, ceiling and attempt cap. They are checked in that order and the
     * first failure throws: start must be above 0, step at least 0, ceiling at least start, and
     * cap above 0.
     */
    public BackoffPolicy(long j, long j2, long j3, int i) {
        if (j <= 0) {
            throw new IllegalArgumentException("Start timeout must be positive");
        } else if (j2 < 0) {
            throw new IllegalArgumentException("Step of the timeout must be positive or 0");
        } else if (j3 < j) {
            throw new IllegalArgumentException("Max timeout is smaller: startTimeout=" + j);
        } else if (i > 0) {
            this.startTimeout = j;
            this.timeoutStep = j2;
            this.maxTimeout = j3;
            this.maxAttempts = i;
        } else {
            throw new IllegalArgumentException("maxAttempts must be a positive number");
        }
    }
}
