package app.core;

/**
 * The trace of a channel's connection, with its details.
 */
public final class ConnectionTrace {
    public final InternalDetails details = new InternalDetails();
    public final Stats stats = new Stats();

    /** What the traced connection used. */
    public static final class Stats {
        public volatile boolean earlyConnectionUsed;
    }
}
