/*
 * Wraps a request in a ZeroScheduledTask carrying this scheduler, its id, priority, listener and
 * flag, then submits the task to the shared ZeroTaskRunner.
 */
package app.core;

public final class ZeroRequestScheduler {

    public final ZeroExecutor executor;

    public ZeroRequestScheduler(ZeroExecutor executor) {
        this.executor = executor;
    }

    public final void schedule(int requestId, HttpRequest request, ResponseHandler listener, boolean flag, int priority) {
        ZeroScheduledTask task = new ZeroScheduledTask(this, requestId, request, priority, listener, flag);
        ZeroTaskRunner runner = ZeroTaskRunner.INSTANCE;
        runner.submit(task);
    }
}
