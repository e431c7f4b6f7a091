package app.core;

/** The gateway connection as the image logs see it: its current state, null before it connects. */
public final class Transport {
    public volatile ConnectorState state;
}
