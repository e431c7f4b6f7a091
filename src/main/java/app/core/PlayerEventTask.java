package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Sends a video view's playback state to the server (FbVideoView.logPlaybackState).
 */
public final class PlayerEventTask implements Runnable {
    public final FbVideoView view;
    public final Integer actionType;

    public PlayerEventTask(FbVideoView view, Integer actionType) {
        this.view = view;
        this.actionType = actionType;
    }

    @Override
    public final void run() {
        FbVideoView.logPlaybackState(this.view, this.actionType);
    }
}
