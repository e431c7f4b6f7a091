/*
 * Handler callback that runs each queued ZeroEvent. It records the event's source on the queue,
 * dispatches the event to the queue's sink inside a diagnostics tag holding the event id, then
 * passes it to ZeroEventQueue.processEvent.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

public final class EventHandlerCallback implements Handler.Callback {
    public final ZeroEventQueue queue;

    public EventHandlerCallback(ZeroEventQueue queue) {
        this.queue = queue;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        ZeroEvent event = (ZeroEvent) message.obj;
        queue.currentSource = event.source;
        try {
            Diagnostics.addTag("event_type", Long.toString(event.eventId));
            queue.sink.dispatch(event);
        } finally {
            ZeroLogger.INSTANCE.endTrace("event_type");
        }
        // This is reached only when dispatch returns normally. If dispatch throws, the finally
        // block still ends the trace, but processEvent is skipped.
        ZeroEventQueue.processEvent(queue, event);
        return true;
    }
}
