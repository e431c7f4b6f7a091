package app.core;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import core.EventThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

    /** The dispatcher that handles the keyed events; it links itself when it is built. */
    public EventDispatcher dispatcher;
    /** Handles each keyed event on the event thread; the dispatcher unless set otherwise. */
    public EventScheduler sink;
    /** Keyed events waiting to be handled, by key. */
    public final Map<Integer, ZeroEvent> pendingEvents = new HashMap<>();
    /** The key of the event being handled, 0 when none. */
    public int activeId;
    /** Who posted the event being handled. */
    public Object currentSource;
    /** Delivers keyed events on the event thread; made when the first one is queued. */
    public Handler handler;
    public int nextId;
    /** Keyed events queued before the event thread existed, in order. */
    public final List<ZeroEvent> waitingKeyed = new ArrayList<>();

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
        List<ZeroEvent> keyed;
        synchronized (lock) {
            if (handler == null && session.thread == null) {
                return;
            }
            keyed = new ArrayList<>(waitingKeyed);
            waitingKeyed.clear();
        }
        for (ZeroEvent event : keyed) {
            send(event);
        }
    }

    /**
     * Queues the event under a new key for the dispatcher (at its timeMillis when that is set) and
     * returns the key, which cancelPendingRunnable accepts.
     */
    public final int enqueueWithId(ZeroEvent event) {
        int key;
        synchronized (lock) {
            key = ++nextId;
            if (key == 0) {
                key = ++nextId;
            }
            event.eventId = key;
            pendingEvents.put(key, event);
            if (handler == null && (session == null || session.thread == null)) {
                waitingKeyed.add(event);
                return key;
            }
        }
        send(event);
        return key;
    }

    /** Drops waiting events of the same type, then queues this one: only the latest counts. */
    public final int enqueueReplacing(ZeroEvent event) {
        synchronized (lock) {
            Iterator<Map.Entry<Integer, ZeroEvent>> it = pendingEvents.entrySet().iterator();
            while (it.hasNext()) {
                ZeroEvent waiting = it.next().getValue();
                if (waiting.type == event.type && waiting.eventId != activeId) {
                    it.remove();
                    waitingKeyed.remove(waiting);
                    if (handler != null) {
                        handler.removeMessages(0, waiting);
                    }
                }
            }
        }
        return enqueueWithId(event);
    }

    /** Hands a keyed event to the event thread's handler, at its due time. */
    private void send(ZeroEvent event) {
        Handler target;
        synchronized (lock) {
            if (handler == null) {
                handler = new Handler(session.thread.thread.getLooper(), new EventHandlerCallback(this));
            }
            if (sink == null) {
                sink = dispatcher;
            }
            target = handler;
        }
        Message message = Message.obtain(target, 0, event);
        long delay = event.timeMillis == 0L ? 0L : event.timeMillis - System.currentTimeMillis();
        if (delay > 0L) {
            target.sendMessageAtTime(message, SystemClock.uptimeMillis() + delay);
        } else {
            target.sendMessage(message);
        }
    }

    /** Forgets a handled event's key and gives the event back to the pool. */
    public static void processEvent(ZeroEventQueue queue, ZeroEvent event) {
        synchronized (queue.lock) {
            queue.pendingEvents.remove((int) event.eventId);
            queue.activeId = 0;
            queue.currentSource = null;
        }
        ZeroEventFactory.release(event);
    }

    /** Takes a waiting event off the queue by key; one being handled is left alone. */
    public static void cancel(ZeroEventQueue queue, int key) {
        ZeroEvent event;
        synchronized (queue.lock) {
            if (queue.activeId == key) {
                return;
            }
            event = queue.pendingEvents.remove(key);
            if (event == null) {
                return;
            }
            queue.waitingKeyed.remove(event);
            if (queue.handler != null) {
                queue.handler.removeMessages(0, event);
            }
        }
        ZeroEventFactory.release(event);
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
