package app.core;

/** Hears the events of a screen's load trace while it is registered with TraceRegistry. */
public interface TraceListener {
    void onTraceEvent(LoadTrace trace, String event);
}
