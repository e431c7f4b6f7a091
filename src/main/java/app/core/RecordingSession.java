package app.core;

/**
 * One voice recording the screen asked for: the controller that runs screen actions, the actions
 * to run as the recording starts, goes on, stops, completes or fails, and the id the clip is kept
 * under in MediaCache.
 */
public final class RecordingSession implements UploadResponseListener {
    public final AppContext container;
    public final MediaTarget startTarget;
    public final MediaTarget progressTarget;
    /** Run when the recording ends without a clip being handed on (discarded). */
    public final MediaTarget primaryTarget;
    public final long id;
    /** Run when the clip has been put into MediaCache under id. */
    public final MediaTarget fileTarget;
    /** Run when the recording ends with nothing recorded, or fails. */
    public final MediaTarget fallbackTarget;
    /** The smoothed input level, from 0 to 1. */
    public volatile float level;
    public boolean started;
    public long lastProgressSecond;

    public RecordingSession(AppContext container, MediaTarget startTarget, MediaTarget progressTarget, MediaTarget stopTarget, long id, MediaTarget doneTarget, MediaTarget errorTarget) {
        this.container = container;
        this.startTarget = startTarget;
        this.progressTarget = progressTarget;
        this.primaryTarget = stopTarget;
        this.id = id;
        this.fileTarget = doneTarget;
        this.fallbackTarget = errorTarget;
    }

    @Override
    public final void onProgress(float progress) {
        this.level = progress;
    }

    /**
     * Called by the worker after each buffer: the start action runs with the first buffer, the
     * progress action once per recorded second.
     */
    public final void onRecorded(long durationMs) {
        if (!this.started) {
            this.started = true;
            this.container.handleAction(this.startTarget);
        }
        long second = durationMs / 1000;
        if (second > this.lastProgressSecond) {
            this.lastProgressSecond = second;
            this.container.handleAction(this.progressTarget);
        }
    }

    public final void onError(Throwable throwable) {
        AppLogger.error("RecordingSession", throwable, "voice recording failed");
        this.container.handleAction(this.fallbackTarget);
    }
}
