package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One running performance marker: its ids, times in nanoseconds, sampling, annotations and points.
 * PerformanceMarkerLogger fills it; listeners read it.
 */
public final class Marker {
    public int markerId;
    /** The instance id; the registry key is markerId ^ (subId * 179426549). */
    public int subId;
    public String name;
    public int sampleRate;
    public boolean sampled;
    public boolean unmapped;
    public long startNanos;
    /** Absolute time of the latest point, or the start when there is none. */
    public long timeoutNanos;
    public long startMillis;
    /** Nanoseconds from start to end, set when the marker ends. */
    public long duration;
    public boolean immediate;
    public int nonce;
    public short status;
    public boolean active;
    public boolean discarded;
    public String tag;
    public int flags;
    public int count;
    public MarkerPoints points;
    public Integer enabledState;
    /** Whether tracing was on while the marker ran. */
    public boolean traced;
    public final MarkerMetadata metadata = new MarkerMetadata();
    public final List<String> tags = new ArrayList<>();

    /** Adds a string annotation. */
    public void addKeyValue(String key, String value) {
        metadata.tags.add(key);
        metadata.objects.add(value);
        MarkerMetadata.setType(metadata, (byte) 1);
    }

    /**
     * Records the enabled state looked up at start or end. On a restart the marker stays traced if
     * it already was.
     */
    public void setEnabledState(Integer state, boolean restart) {
        boolean on = EnabledState.isEnabled(state);
        this.traced = restart ? (this.traced || on) : on;
        this.enabledState = state;
    }
}
