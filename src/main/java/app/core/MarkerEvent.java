package app.core;

import java.util.ArrayList;

/**
 * A finished marker as it is handed to the event sink: ids, times, sampling, a copy of the
 * annotations, the tags and the points.
 */
public final class MarkerEvent {
    public NameTable sourceId;
    public long durationNanos;
    public long sinceLastPointNanos;
    public int flags;
    public int markerId;
    public int eventType;
    public long startMillis;
    public long startNanos;
    public int nonce;
    public int sampleRate;
    public boolean primaryEnabled;
    public boolean secondaryEnabled;
    public int status;
    public String tag;
    public boolean active;
    public boolean discarded;
    public int count;
    public MarkerMetadata metadata;
    public MarkerPoints points;
    public final ArrayList<String> tags = new ArrayList<>();

    public void copyMetadata(MarkerMetadata source) {
        this.metadata = source.copy();
    }

    /** The marker's name as the source table knows it. */
    public String name() {
        return sourceId != null ? sourceId.getAlias(markerId) : Integer.toString(markerId);
    }
}
