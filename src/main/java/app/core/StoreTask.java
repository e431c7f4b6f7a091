package app.core;

/**
 * Runs when a network type has held for the monitor's delay: reports the change, and marks the
 * network unstable after three changes in a row that did not settle.
 */
public final class StoreTask implements Runnable {
    public static final int UNSTABLE_CHANGES = 3;

    public final NetworkChangeMonitor monitor;
    public final String typeName;
    public final String subtypeName;
    public final boolean online;
    public final long changeTime;

    public StoreTask(NetworkChangeMonitor monitor, String typeName, String subtypeName, boolean online, long changeTime) {
        this.monitor = monitor;
        this.typeName = typeName;
        this.subtypeName = subtypeName;
        this.online = online;
        this.changeTime = changeTime;
    }

    @Override
    public void run() {
        StoreStatus status = new StoreStatus(StoreKind.TYPE_CHANGED, changeTime);
        status.typeName = typeName;
        status.subtypeName = subtypeName;
        status.online = online;
        synchronized (monitor) {
            if (!monitor.unstable && monitor.changeCount >= UNSTABLE_CHANGES) {
                monitor.unstable = true;
                monitor.unstableSince = changeTime;
            } else if (!monitor.unstable) {
                monitor.changeCount = 0;
            }
        }
        CallSession session = monitor.session;
        session.requestQueue.post(new StoreUpdate(session, status));
    }
}
