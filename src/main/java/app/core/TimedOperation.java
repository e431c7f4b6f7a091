/*
 * Adds to OperationBase a creation time from TimeSource.DEFAULT, a cancelled flag, a priority
 * starting at -1, an atomic started flag and a result slot.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimedOperation extends OperationBase {
    public final long createdAt = TimeSource.DEFAULT.now();
    public boolean cancelled;
    public int priority = -1;
    public final AtomicBoolean started = new AtomicBoolean();
    public OperationResult result;

    public TimedOperation(RetryPolicy retryPolicy, ListenerRegistry listenerRegistry) {
        super(retryPolicy, listenerRegistry);
    }
}
