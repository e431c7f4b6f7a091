package app.core;

/**
 * The screen's commands for the stream's states: created, started, resumed, paused, stopped,
 * failed, ended and status update; LiveStreamingController runs the one of each change.
 */
public final class LiveStreamingListener {
    public final AppContext container;
    public final MediaTarget created;
    public final MediaTarget started;
    public final MediaTarget resumed;
    public final MediaTarget paused;
    public final MediaTarget stopped;
    public final MediaTarget failed;
    public final MediaTarget ended;
    public final MediaTarget updated;

    public LiveStreamingListener(AppContext container, MediaTarget created, MediaTarget started, MediaTarget resumed,
                                 MediaTarget paused, MediaTarget stopped, MediaTarget failed, MediaTarget ended,
                                 MediaTarget updated) {
        this.container = container;
        this.created = created;
        this.started = started;
        this.resumed = resumed;
        this.paused = paused;
        this.stopped = stopped;
        this.failed = failed;
        this.ended = ended;
        this.updated = updated;
    }

    public void notify(MediaTarget target) {
        if (target != null) {
            container.handleAction(target);
        }
    }
}
