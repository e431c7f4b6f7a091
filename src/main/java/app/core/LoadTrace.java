package app.core;

import java.util.List;

/**
 * The trace of one screen's load: the screen id, the events seen in order (name and time) and
 * the trace's flags.
 */
public final class LoadTrace {
    public final int screenId;
    public final List<String> events;
    public final int flags;

    public LoadTrace(int screenId, List<String> events, int flags) {
        this.screenId = screenId;
        this.events = events;
        this.flags = flags;
    }

    /** Adds an event with the time it happened. */
    public synchronized void add(String event) {
        events.add(event + "@" + android.os.SystemClock.uptimeMillis());
    }
}
