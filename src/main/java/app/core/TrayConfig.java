package app.core;

/**
 * Flags of the notification tray read once from gate 1173: bit 1 defers notification events and
 * bit 2 defers image events.
 */
public final class TrayConfig {
    public final int flags;

    public TrayConfig(int flags) {
        this.flags = flags;
    }
}
