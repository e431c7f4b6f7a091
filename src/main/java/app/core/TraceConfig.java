package app.core;

/**
 * Tracing configuration of a modular build: the profiler flags (gate 747), the trace flags (gate
 * 770), and whether the trigger-info listener is attached to new marker loggers.
 */
public final class TraceConfig {
    public static volatile int profilerFlags;
    public static volatile int traceFlags;
    public static volatile boolean enabled;

    private TraceConfig() {
    }
}
