package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens ScopedTraces and keeps the open ones by marker id, so a trace opened in one place can be
 * ended by id in another.
 */
public final class ScopedTraceFactory {
    public static final Map<Integer, ScopedTrace> activeTraces = new ConcurrentHashMap<>();

    private ScopedTraceFactory() {
    }

    /** Opens a trace; one still open under the same id is ended first. */
    public static ScopedTrace create(int markerId) {
        ScopedTrace previous = activeTraces.remove(markerId);
        if (previous != null) {
            previous.close();
        }
        ScopedTrace trace = new ScopedTrace(markerId);
        activeTraces.put(markerId, trace);
        return trace;
    }

    public static ScopedTrace start(int markerId) {
        return create(markerId);
    }

    /** Ends the open trace with this id, if any. */
    public static void end(int markerId) {
        ScopedTrace trace = activeTraces.remove(markerId);
        if (trace != null) {
            trace.close();
        }
    }
}
