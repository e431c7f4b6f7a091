package app.core;

/**
 * The trace of a channel's connection, with its details.
 */
public final class ConnectionTrace {
    public final InternalDetails details = new InternalDetails();
}
