/*
 * Buffers named timing events and passes them to a channel once a status record has gone through.
 * enqueue adds each event to a lock-guarded list and calls flushQueue. flushQueue writes every
 * queued event in arrival order and clears the list, but only after dispatch or resend has set
 * readyToFlush and the channel has a trace. Without a call session or channel, dispatch keeps a
 * single pending record, which resend later replays. onNameChanged tracks the current and next
 * session names and can pause the queue.
 */
package app.core;

import core.EarlyConnectionPhase;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class EventQueue {

    public static EventQueue instance;

    /**
     * Creates the instance lazily on the first call. The method is synchronized, so concurrent
     * first calls share one instance.
     */
    public synchronized static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * Holds at most one record. A second dispatch without a channel overwrites the first before
     * resend can replay it.
     */
    public PendingEvent pendingRecord = null;
    public final LinkedList<QueuedEvent> queue;
    public volatile EventFlags flags;
    /**
     * Gates flushQueue. It is false until a record reaches a channel, and dispatch sets it back to
     * false when it runs without one, so queued events wait.
     */
    public volatile boolean readyToFlush;

    public String currentName;
    public String nextName;
    public volatile boolean paused;
    public volatile boolean pendingReset;
    public volatile boolean sending;
    public volatile boolean nameChanged;
    public Long startTime;

    /**
     * Guards every access to queue in this class: add, iteration and clear.
     */
    public final Object lock;

    public Integer lastPriority;
    public EventSession session;
    /** Counts kept when no channel is there to keep them: whether an early connection was used. */
    public final GlobalStats globalStats = new GlobalStats();

    public static final class GlobalStats {
        public volatile boolean earlyConnectionConsumed;
    }

    public EventQueue() {
        this.queue = new LinkedList<QueuedEvent>();
        this.flags = new EventFlags();
        this.readyToFlush = false;
        this.currentName = null;
        this.nextName = null;
        this.paused = false;
        this.pendingReset = false;
        this.sending = false;
        this.nameChanged = false;
        this.startTime = null;
        this.lock = new Object();
        this.lastPriority = StatusTokens.DEFAULT;
        this.session = new EventSession();
    }

    /**
     * When both the session and the channel exist, the status is recorded on the channel and the
     * queue flushed. Otherwise the status is stored for resend. In both cases lastPriority takes
     * the new type and a fresh EventSession replaces the old one.
     */
    public static void dispatch(EventQueue eventQueue, CallSession callSession, ChannelBase channel, Integer eventType, Map extra, long timestamp) {
        if (callSession == null || channel == null) {
            eventQueue.readyToFlush = false;
            eventQueue.pendingRecord = new PendingEvent(eventType, timestamp, extra);
            eventQueue.flags.pending = false;
        } else {
            channel.record(eventType, AppContext.runtime.getSessionId(), timestamp, extra);
            final EventFlags f = eventQueue.flags;
            // A set pending flag first marks the channel trace's details active. With no trace,
            // only the flag is cleared.
            if (f.pending) {
                final ConnectionTrace connectionTrace = channel.trace;
                if (connectionTrace != null) {
                    InternalDetails internalDetails = connectionTrace.details;
                    internalDetails.active = true;
                }
            }
            f.pending = false;
            eventQueue.readyToFlush = true;
            eventQueue.flushQueue(channel);
        }
        eventQueue.lastPriority = eventType;
        eventQueue.session = new EventSession();
    }

    public static void resend(EventQueue eventQueue, ChannelBase channel) {
        if (eventQueue.pendingRecord != null && channel != null) {
            // The replayed record passes false where dispatch passes
            // AppContext.runtime.getSessionId().
            channel.record(eventQueue.pendingRecord.priority, false, eventQueue.pendingRecord.time, eventQueue.pendingRecord.params);
            eventQueue.pendingRecord = null;
            final EventFlags f = eventQueue.flags;
            if (f.pending) {
                final ConnectionTrace connectionTrace = channel.trace;
                if (connectionTrace != null) {
                    InternalDetails internalDetails = connectionTrace.details;
                    internalDetails.active = true;
                }
            }
            f.pending = false;
            eventQueue.readyToFlush = true;
        }
        // Runs whether or not a record was replayed. It writes nothing while readyToFlush is false
        // or the channel is null.
        eventQueue.flushQueue(channel);
    }

    public static void enqueue(EventQueue eventQueue, String name, long timestamp, Map params, ChannelBase channel) {
        synchronized (eventQueue.lock) {
            final QueuedEvent event = new QueuedEvent(name, timestamp, params);
            eventQueue.queue.add(event);
        }
        eventQueue.flushQueue(channel);
    }

    private void flushQueue(ChannelBase channel) {
        // Events stay queued while the channel has no trace, and a later flush writes them.
        if (this.readyToFlush && channel != null) {
            final ConnectionTrace connectionTrace = channel.trace;
            if (connectionTrace != null) {
                synchronized (this.lock) {
                    final Iterator<QueuedEvent> iterator = this.queue.iterator();
                    while (iterator.hasNext()) {
                        final QueuedEvent event = iterator.next();
                        final EventRecord record = new EventRecord(event.name);
                        record.time = event.time;
                        record.params = event.params;
                        // Written while holding the lock, so an enqueue on another thread waits
                        // until the whole batch is out and cleared.
                        channel.write(record);
                    }

                    this.queue.clear();
                }
            }
        }
    }

    public final void reset(CallSession callSession, ChannelBase channel) {
        // Acts only after pendingReset has been set. The flag is cleared after the RESET dispatch,
        // not before it.
        if (!this.pendingReset) {
            return;
        }
        this.pendingRecord = null;
        synchronized (this.lock) {
            queue.clear();
        }
        dispatch(this, callSession, channel, StatusTokens.RESET, null, Clock.now());
        this.pendingReset = false;
    }

    public final void submit(EarlySocketPhase phase) {
        submitWithTime(phase, Clock.now(), null);
    }

    public final void submitWithTime(EarlySocketPhase phase, long timeMs, ChannelBase channel) {
        submitFull(phase, timeMs, null, channel);
    }

    public final void submitFull(EarlySocketPhase phase, long timeMs, Map data, ChannelBase channel) {
        final EventFilter eventFilter = EventFilter.getInstance();
        // Phases the filter rejects are dropped before queueing. Accepted phases are queued under
        // the phase name, and the data may be null.
        if (!eventFilter.accepts(phase)) {
            return;
        }
        final String name = phase.name;
        enqueue(this, name, timeMs, data, channel);
    }

    public final void submitWithListener(EarlySocketPhase phase, ChannelBase channel) {
        submitWithTime(phase, Clock.now(), channel);
    }

    public final void submitWithParams(EarlySocketPhase phase, Map params, ChannelBase channel) {
        submitFull(phase, Clock.now(), params, channel);
    }

    /**
     * The start-up phases queue the same way as the socket phases above.
     */
    public final void markEventNow(EarlyConnectionPhase phase) {
        markEventWithTime(phase, Clock.now(), null);
    }

    public final void markEvent(EarlyConnectionPhase phase, ChannelBase channel) {
        markEventWithTime(phase, Clock.now(), channel);
    }

    public final void markEvent(EarlyConnectionPhase phase, long timeMs) {
        markEventWithTime(phase, timeMs, null);
    }

    public final void markEventWithTime(EarlyConnectionPhase phase, long timeMs, ChannelBase channel) {
        markEventFull(phase, timeMs, null, channel);
    }

    public final void markEventFull(EarlyConnectionPhase phase, long timeMs, Map data, ChannelBase channel) {
        // Start-up phases go through shouldLog, while socket phases go through accepts.
        if (EventFilter.getInstance().shouldLog(phase)) {
            enqueue(this, phase.name, timeMs, data, channel);
        }
    }

    public final void onNameChanged(String sessionName) {
        // sessionName must not be null, because equals is called on it. Ending the current session
        // promotes the waiting next name. With no next name waiting, the queue pauses, cancels any
        // pending reset and notes the time. Ending the waiting name only drops it, and any other
        // name changes nothing.
        final boolean isCurrentlyActive = sessionName.equals(this.currentName);

        if (isCurrentlyActive && this.nextName != null) {
            this.currentName = this.nextName;
            this.nextName = null;
        } else if (isCurrentlyActive) {
            this.currentName = null;
            this.paused = true;
            this.pendingReset = false;
            this.startTime = Clock.now();
        } else if (sessionName.equals(this.nextName)) {
            this.nextName = null;
        }
    }
}
