package app.core;

/**
 * One record of the tracing listener: what happened (START, STOP, POINT, TAG...), to which marker,
 * when, and the value that goes with it.
 */
public final class TraceEvent {
    public String kind;
    public int markerId;
    public int instanceId;
    public long timestamp;
    public String name;
    public String stringValue;
    public int intValue;
    public long longValue;
    public short shortValue;

    @Override
    public String toString() {
        return kind + " " + markerId + "/" + instanceId + " @" + timestamp
                + (name != null ? " " + name : "")
                + (stringValue != null ? "=" + stringValue : "")
                + " i=" + intValue + " l=" + longValue + " s=" + shortValue;
    }
}
