/*
 * Runs as a named task that starts a redirected connection attempt. It pairs the runtime's current
 * connect target with the given attempt id, wraps a RedirectCall on the runtime channel in a
 * FutureTask, and installs that as the pending connect only if none is pending. It then hands the
 * completion runnable to the callback scheduler.
 */
package app.core;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class GatewayRedirectTask extends NamedTask {
    public final int attemptId;
    public final Scheduler callback;
    public final Runnable completion;

    public GatewayRedirectTask(int attemptId, Scheduler callback, Runnable completion) {
        super("ClientSession", "handleGatewayRedirection");
        this.attemptId = attemptId;
        this.callback = callback;
        this.completion = completion;
    }

    @Override
    public final void run() {
        try {
            ConnectTarget target = AppContext.runtime.connection.target.current();
            AtomicReference pending = ((ConnectorHost) AppContext.runtime.connectorHost).pending;
            Integer attempt = Integer.valueOf(this.attemptId);
            ChannelBase channel = AppContext.runtime.channel;
            ConnectParams params = new ConnectParams(target, attempt);
            FutureTask task = new FutureTask<>(new RedirectCall(params, channel));
            // Only one pending connect may be installed at a time.
            if (pending.compareAndSet(null, new PendingConnect(target, task))) {
                ((PendingConnect) ((ConnectorHost) AppContext.runtime.connectorHost).pending.get()).starter.run();
            } else {
                // Another connect is already pending, so this attempt is only reported and the
                // existing one keeps running.
                ErrorReporter.reporter.reportCode((short) 3, (short) 395);
            }
            // Scheduled whether the connect was installed or rejected, but skipped when any
            // earlier step throws.
            this.callback.schedule(this.completion);
        } catch (Throwable e) {
            // Any failure, including a missing runtime part, is reported under code 394 instead of
            // propagating.
            ErrorReporter.reporter.reportError((short) 394, null, e);
        }
    }
}
