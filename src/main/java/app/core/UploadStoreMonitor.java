package app.core;

/**
 * The session's view of its gateway upload store, kept by the session controller beside the
 * dispatcher that fills the store.
 */
public final class UploadStoreMonitor {
    public final UploadStore store;

    public UploadStoreMonitor(UploadStore store) {
        this.store = store;
    }
}
