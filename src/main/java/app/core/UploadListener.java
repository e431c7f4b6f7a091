package app.core;

/**
 * Hears how far an upload has got and hands it to the upload manager's monitor. The gateway
 * upload store finds one in UploadListenerRegistry by media id; an upload to the upload service
 * has one in its config.
 */
public final class UploadListener {
    public final UploadManager manager;

    public UploadListener(UploadManager manager) {
        this.manager = manager;
    }

    /** sent bytes of the upload of the media with the given handle (id) have gone out. */
    public final void onProgress(long handle, long sent) {
        this.manager.monitor.onProgress(handle, sent);
    }
}
