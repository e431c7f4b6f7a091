package app.core;

import core.EventThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's queue of events for the event thread. Events wait here until a login message base
 * (a {@link ZeroEventSink}) is submitted with delivery on; from then on they go to its event thread.
 */
public final class ZeroEventQueue {
    public static final ZeroEventQueue INSTANCE = new ZeroEventQueue();

    public final Object lock = new Object();
    public final List<ZeroEvent> pending = new ArrayList<>();
    /** The sink whose event thread receives events; null until one is submitted. */
    public ZeroEventSink session;
    public boolean delivering;

    /**
     * Makes the sink the queue's current one (always when replace is set, otherwise only when none
     * is set yet). With deliver set, waiting events go to its event thread and later ones follow.
     */
    public final void submit(ZeroEventSink sink, boolean replace, boolean deliver) {
        List<ZeroEvent> toSend = null;
        EventThread thread;
        synchronized (lock) {
            if (session == null || replace) {
                session = sink;
            }
            if (deliver) {
                delivering = true;
                toSend = new ArrayList<>(pending);
                pending.clear();
            }
            thread = session.thread;
        }
        if (toSend != null) {
            for (ZeroEvent event : toSend) {
                thread.enqueue(event);
            }
        }
    }

    public final void enqueue(ZeroEvent event) {
        EventThread thread;
        synchronized (lock) {
            if (!delivering || session == null) {
                pending.add(event);
                return;
            }
            thread = session.thread;
        }
        thread.enqueue(event);
    }
}
