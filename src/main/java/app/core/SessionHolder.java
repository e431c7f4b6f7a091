package app.core;

/**
 * Holds the event sink given to ZeroStateController. It is fixed at construction.
 */
public final class SessionHolder {

    public final ZeroEventSink sink;

    public SessionHolder(ZeroEventSink sink) {
        this.sink = sink;
    }
}
