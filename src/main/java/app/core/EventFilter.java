package app.core;

import core.EarlyConnectionPhase;

/**
 * Decides whether a phase is logged to EventQueue. Phases are refused while the queue
 * already holds MAX_QUEUED events waiting for a channel, so the queue cannot grow without bound.
 */
public final class EventFilter {
    public static final int MAX_QUEUED = 500;

    private static final EventFilter sInstance = new EventFilter();

    private EventFilter() {
    }

    public static EventFilter getInstance() {
        return sInstance;
    }

    public boolean accepts(EarlySocketPhase phase) {
        return phase != null && hasRoom();
    }

    public boolean isEnabled(EarlySocketPhase phase) {
        return accepts(phase);
    }

    /** The same test for a start-up phase. */
    public boolean shouldLog(EarlyConnectionPhase phase) {
        return phase != null && hasRoom();
    }

    private static boolean hasRoom() {
        EventQueue queue = EventQueue.getInstance();
        synchronized (queue.lock) {
            return queue.queue.size() < MAX_QUEUED;
        }
    }
}
