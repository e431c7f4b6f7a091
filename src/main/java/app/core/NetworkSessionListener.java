package app.core;

/**
 * The screen's commands for the stream's network: connecting, connected, weak connection, lost
 * connection and closed; LiveStreamingController runs the one of each change.
 */
public final class NetworkSessionListener {
    public final AppContext container;
    public final MediaTarget connecting;
    public final MediaTarget connected;
    public final MediaTarget weak;
    public final MediaTarget lost;
    public final MediaTarget closed;

    public NetworkSessionListener(AppContext container, MediaTarget connecting, MediaTarget connected, MediaTarget weak,
                                  MediaTarget lost, MediaTarget closed) {
        this.container = container;
        this.connecting = connecting;
        this.connected = connected;
        this.weak = weak;
        this.lost = lost;
        this.closed = closed;
    }

    public void notify(MediaTarget target) {
        if (target != null) {
            container.handleAction(target);
        }
    }
}
