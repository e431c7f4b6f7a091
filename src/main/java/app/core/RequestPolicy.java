package app.core;

/**
 * How a BaseRequest is retried: the number of attempts it may make.
 */
public final class RequestPolicy {
    public final int maxAttempts;

    public RequestPolicy(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
