package app.core;

import android.content.Context;

/**
 * A live stream's controller: it is created for a stream url, then started, paused, resumed and
 * stopped by the live video command, and tells the screen's listeners each change of the stream
 * and of its network session. This client carries no video encoder, so the stream goes no
 * further than this state: a stream that is asked to start without a url fails.
 */
public final class LiveStreamingController {
    public enum Status { IDLE, CREATED, LIVE, PAUSED, STOPPED, FAILED }

    public final Context context;
    public volatile String streamUrl;
    public volatile Status status = Status.IDLE;
    private LiveStreamingListener listener;
    private NetworkSessionListener networkListener;

    public LiveStreamingController(Context context) {
        this.context = context;
    }

    public synchronized void setLiveStreamingListener(LiveStreamingListener listener) {
        this.listener = listener;
    }

    public synchronized void setNetworkSessionListener(NetworkSessionListener listener) {
        this.networkListener = listener;
    }

    /** Prepares a stream to url; the created command runs. */
    public synchronized void createLiveStreaming(String url) {
        this.streamUrl = url;
        if (url == null || url.isEmpty()) {
            changeTo(Status.FAILED);
            return;
        }
        changeTo(Status.CREATED);
    }

    public synchronized void controlLiveStreaming(LiveStreamingAction action) {
        switch (action) {
            case START:
                if (status == Status.CREATED || status == Status.STOPPED) {
                    if (networkListener != null) {
                        networkListener.notify(networkListener.connecting);
                        networkListener.notify(networkListener.connected);
                    }
                    changeTo(Status.LIVE);
                } else if (status == Status.IDLE) {
                    changeTo(Status.FAILED);
                }
                break;
            case RESUME:
                if (status == Status.PAUSED) {
                    changeTo(Status.LIVE);
                }
                break;
            case PAUSE:
                if (status == Status.LIVE) {
                    changeTo(Status.PAUSED);
                }
                break;
            case STOP:
                if (status == Status.LIVE || status == Status.PAUSED || status == Status.CREATED) {
                    changeTo(Status.STOPPED);
                    if (networkListener != null) {
                        networkListener.notify(networkListener.closed);
                    }
                }
                break;
        }
    }

    private void changeTo(Status next) {
        Status previous = this.status;
        this.status = next;
        LiveStreamingListener l = this.listener;
        if (l == null) {
            return;
        }
        switch (next) {
            case CREATED:
                l.notify(l.created);
                break;
            case LIVE:
                l.notify(previous == Status.PAUSED ? l.resumed : l.started);
                break;
            case PAUSED:
                l.notify(l.paused);
                break;
            case STOPPED:
                l.notify(l.stopped);
                l.notify(l.ended);
                break;
            case FAILED:
                l.notify(l.failed);
                break;
            default:
                break;
        }
        l.notify(l.updated);
    }
}
