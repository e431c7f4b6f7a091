package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of load traces, and whether tracing is on (while the system trace records).
 */
public final class TraceRegistry {
    public static final List<TraceListener> listeners = new CopyOnWriteArrayList<>();

    private TraceRegistry() {
    }

    public static boolean isEnabled() {
        return Systrace.isTracing();
    }

    /** Tells every listener of an event of trace, and records it in the trace. */
    public static void dispatch(LoadTrace trace, String event) {
        trace.add(event);
        for (TraceListener listener : listeners) {
            listener.onTraceEvent(trace, event);
        }
    }
}
