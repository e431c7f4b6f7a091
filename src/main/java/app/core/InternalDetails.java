package app.core;

/**
 * Details of a connection trace; active once an event has gone out on the traced channel.
 */
public final class InternalDetails {
    public volatile boolean active;
}
