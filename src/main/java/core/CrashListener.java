package core;

/**
 * Hears the app's crashes and records them in its CrashStore.
 */
public final class CrashListener {
    public final CrashStore store;

    public CrashListener(CrashStore store) {
        this.store = store;
    }

    public void onCrash(Thread thread, Throwable t) {
        store.recordCrash(t);
    }
}
