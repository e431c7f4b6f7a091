package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One upload to the upload service as the screen sees it: the job and where its outcome goes. An
 * outcome is logged to the reliability log with the time since the job started, reaches the job's
 * callback, and releases the latch that keeps the upload service running for this request.
 */
public abstract class BaseUploadRequest {
    public final PacketSender sender;
    public final UploadStore store;
    public final MediaReliabilityLogger logger;
    public final UploadJob job;

    protected BaseUploadRequest(PacketSender sender, UploadStore store, MediaReliabilityLogger logger, UploadJob job) {
        this.sender = sender;
        this.store = store;
        this.logger = logger;
        this.job = job;
    }

    /** The parameters this request sends with the upload: the media id, and what a subclass adds. */
    public Map<String, String> requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("media_id", Long.toString(this.job.mediaId));
        return params;
    }

    public final void progress(long sent, long total) {
        if (this.job.callback != null) {
            this.job.callback.onProgress(sent, total);
        }
    }

    public final void succeed(String response) {
        log(ActionType.UPLOAD_SUCCEEDED, null);
        if (this.job.callback != null) {
            this.job.callback.onSuccess(response);
        }
        release();
    }

    public final void fail(Throwable error) {
        log(ActionType.UPLOAD_FAILED, String.valueOf(error.getMessage()));
        if (this.job.callback != null) {
            this.job.callback.onFailure(error);
        }
        release();
    }

    public final void cancel() {
        log(ActionType.UPLOAD_CANCELED, null);
        if (this.job.callback != null) {
            this.job.callback.onCancel();
        }
        release();
    }

    private void log(Integer action, String failureReason) {
        Analytics2 event = MediaReliabilityLogger.buildUploadEvent(action, this.job.uploadKey, this.job.mediaType,
            this.job.product, this.job.source);
        if (failureReason != null) {
            event.addString(LogFieldKeys.keyOf(StatusTokens.FAILURE_REASON), failureReason);
        }
        MediaReliabilityLogger.recordElapsed(this.logger, this.job.uploadKey, event);
        Analytics2.log(event);
    }

    /** Lets the upload service stop once no other upload holds it. */
    private void release() {
        synchronized (this.store) {
            UploadStore.signalWaiter(this.store, this.job.requestId);
        }
    }
}
