package app.core;

/**
 * An operation that may be retried: the policy that decides its retries and the marker listeners
 * that hear about it.
 */
public abstract class OperationBase {
    public final RetryPolicy retryPolicy;
    public final ListenerRegistry listenerRegistry;

    public OperationBase(RetryPolicy retryPolicy, ListenerRegistry listenerRegistry) {
        this.retryPolicy = retryPolicy;
        this.listenerRegistry = listenerRegistry;
    }
}
