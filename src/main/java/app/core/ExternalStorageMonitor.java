package app.core;

/**
 * Tracks whether external storage is usable through its gate; made on first use, closed when the
 * storage is not mounted at that time.
 */
public final class ExternalStorageMonitor {
    private static ExternalStorageMonitor sInstance;

    public final StorageGate gate;

    public ExternalStorageMonitor(boolean mounted) {
        this.gate = new StorageGate(!mounted);
    }

    public static synchronized ExternalStorageMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new ExternalStorageMonitor(ExternalStorageHelper.isMounted);
        }
        return sInstance;
    }
}
