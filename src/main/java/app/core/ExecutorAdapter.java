/*
 * Runs a Runnable by wrapping it in a RUNNABLE ZeroEvent and enqueuing that event on the queue, so
 * post itself only enqueues.
 */
package app.core;

public final class ExecutorAdapter implements ZeroExecutor {

    public final ZeroEventQueue queue;

    public ExecutorAdapter(ZeroEventQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void post(Runnable runnable) {
        ZeroEvent event = ZeroEventFactory.create(ZeroEventType.RUNNABLE);
        event.runnable = runnable;
        queue.enqueue(event);
    }
}
