package core;

import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventType;
import app.core.ZeroExecutor;

/**
 * Runs work on a login message base's own event thread, ahead of the app's queue.
 */
public final class ZeroSinkImpl implements ZeroExecutor {
    /** Set by the EventSink this executor belongs to. */
    public EventThread thread;

    @Override
    public void post(Runnable runnable) {
        if (thread == null) {
            throw new IllegalStateException("ZeroSinkImpl is not attached to an event thread");
        }
        ZeroEvent event = ZeroEventFactory.create(ZeroEventType.RUNNABLE);
        event.runnable = runnable;
        thread.enqueue(event);
    }
}
