package core;

/**
 * Holds the watchdog configuration of this process.
 */
public final class WatchdogHolder {
    public static final WatchdogHolder INSTANCE = new WatchdogHolder();

    public volatile WatchdogConfig config;

    private WatchdogHolder() {
    }
}
