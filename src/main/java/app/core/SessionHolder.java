package app.core;

/**
 * Holds the event sink given to ZeroStateController. It is fixed at construction.
 */
public final class SessionHolder {

    public final ZeroEventSink sink;

    /** The zero-balance settings the session's controller reads (the cold-start threshold). */
    public final ZeroConfigHolder holder = new ZeroConfigHolder();

    public SessionHolder(ZeroEventSink sink) {
        this.sink = sink;
    }
}
