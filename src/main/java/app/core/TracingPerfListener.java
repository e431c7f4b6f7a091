package app.core;

/**
 * Turns marker callbacks into TraceEvents for the sink while enabled (see PerfEventListener).
 */
public final class TracingPerfListener extends PerfEventListener {
    public volatile boolean enabled;
    /** The records' time source; now() gives milliseconds since process start. */
    public final Clock clock;
    public final MarkerSink sink;

    public TracingPerfListener(Clock clock, MarkerSink sink) {
        this.clock = clock;
        this.sink = sink;
    }

    public static TraceEvent newEvent(TracingPerfListener tracing) {
        return new TraceEvent();
    }

    /** Records one key=value tag of the marker. */
    public static void addTag(TracingPerfListener tracing, Marker marker, String key, String value) {
        TraceEvent event = newEvent(tracing);
        event.kind = "TAG";
        event.markerId = marker.markerId;
        event.instanceId = marker.subId;
        event.timestamp = Clock.now();
        event.name = key;
        event.stringValue = value;
        tracing.sink.record(event);
    }
}
