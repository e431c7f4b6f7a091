package app.core;

/**
 * Tells the screen that sent an upload-to-service command how the upload goes: each outcome runs
 * the action of the component the command named for it (success, progress, cancel, error); a
 * component id of 0 means the screen did not ask. Progress is reported at most once per tenth of
 * the body. A successful upload's media id joins the session tracker's uploaded ids.
 */
public final class UploadResultCallback {
    public final AppContext container;
    public final UploadRequestParams event;
    /** The last tenth of the body that was reported, -1 before the first report. */
    private int lastTenth = -1;
    /** The service's answer to a successful upload. */
    public volatile String result;

    public UploadResultCallback(AppContext container, UploadRequestParams event) {
        this.container = container;
        this.event = event;
    }

    private void post(short componentId) {
        if (componentId == 0 || this.event.screen == null) {
            return;
        }
        ZeroEvent zeroEvent = ZeroEventFactory.forComponent(this.event.screen, componentId);
        CallSession session = this.container.callSession;
        ZeroEventQueue queue = session != null && session.eventQueue != null ? session.eventQueue : ZeroEventQueue.INSTANCE;
        queue.enqueue(zeroEvent);
    }

    public final void onProgress(long sent, long total) {
        int tenth = total <= 0 ? 10 : (int) Math.min(10L, sent * 10L / total);
        synchronized (this) {
            if (tenth <= this.lastTenth) {
                return;
            }
            this.lastTenth = tenth;
        }
        post(this.event.progressId);
    }

    public final void onSuccess(String response) {
        this.result = response;
        CallSession session = this.container.callSession;
        if (session != null) {
            session.getUploadTracker().uploadedIds.add(this.event.mediaId);
        }
        post(this.event.successId);
    }

    public final void onCancel() {
        post(this.event.cancelId);
    }

    /** The failure itself is in the reliability log (BaseUploadRequest.fail). */
    public final void onFailure(Throwable error) {
        post(this.event.errorId);
    }
}
