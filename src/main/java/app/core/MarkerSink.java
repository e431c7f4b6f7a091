package app.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Where finished markers and trace records end up. It keeps the most recent ones (up to 256 of
 * each) for whoever reports them, and names markers by their hexadecimal id.
 */
public final class MarkerSink implements NameTable, SuppliedValue, IdMapper {
    public static final int CAPACITY = 256;

    private final ArrayDeque<MarkerEvent> events = new ArrayDeque<>();
    private final ArrayDeque<TraceEvent> traces = new ArrayDeque<>();

    public synchronized void receive(MarkerEvent event) {
        if (events.size() == CAPACITY) {
            events.removeFirst();
        }
        events.addLast(event);
    }

    /**
     * Keeps a tracing record and hands it on as a performance sample, which the gateway collects
     * with command 218 (packet 255).
     */
    public void record(TraceEvent event) {
        synchronized (this) {
            if (traces.size() == CAPACITY) {
                traces.removeFirst();
            }
            traces.addLast(event);
        }
        SampleHolder.INSTANCE.record(event);
    }

    public synchronized List<MarkerEvent> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<TraceEvent> traces() {
        return new ArrayList<>(traces);
    }

    @Override
    public String getAlias(int markerId) {
        return "0x" + Integer.toHexString(markerId);
    }

    /** The label is the marker's module (markerId >> 16) and its number within it. */
    @Override
    public String getLabel(int markerId) {
        return (markerId >>> 16) + ":" + (markerId & 0xFFFF);
    }
}
