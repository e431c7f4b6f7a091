package app.core;

/** How good the gateway connection is now: its quality class and measured bandwidth (kbit/s). */
public final class ConnectorState {
    public volatile ConnectionQuality quality;
    public final Slot bandwidth = new Slot(0);
}
