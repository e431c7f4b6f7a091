package app.core;

/**
 * Optional transports and features that are switched on by a gatekeeper of their own and tag the
 * background work done for them.
 */
public enum Protocol {
    FIZZ("fizz"),
    LIVE_STREAMING("live_streaming");

    /** The name the feature's gatekeeper and work are known by. */
    public final String key;

    Protocol(String key) {
        this.key = key;
    }
}
