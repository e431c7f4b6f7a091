package app.core;

/**
 * Watches the device's network type changes for a session (SessionController.onConnectivityChanged):
 * each change is reported after delayMs unless another follows, and a run of changes marks the
 * network unstable until it settles.
 */
public final class NetworkChangeMonitor {
    public final CallSession session;
    /** Whether changes are watched (a report delay is set); delayMs is how long a type must hold. */
    public volatile boolean enabled;
    public volatile long delayMs;
    /** The report waiting for the current type to hold. */
    public volatile ScheduledTask pendingTask;
    public int lastType = -1;
    public int lastSubtype = -1;
    public long lastChangeTime;
    /** Guarded by this. */
    public boolean unstable;
    public long unstableSince;
    public int changeCount;

    public NetworkChangeMonitor(CallSession session) {
        this.session = session;
        this.delayMs = Config2.getInt("network_change_report_delay_ms", 0);
        this.enabled = delayMs > 0L;
    }
}
