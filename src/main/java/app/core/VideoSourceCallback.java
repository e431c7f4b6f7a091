package app.core;

import android.media.MediaPlayer;

import com.facebook.litf.widget.FbVideoView;

/**
 * How a player reports back to its video view: prepared (the view attaches the player and starts
 * a pending play), completed, and errors.
 */
public final class VideoSourceCallback {
    public final FbVideoView view;

    public VideoSourceCallback(FbVideoView view) {
        this.view = view;
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.view.attachPlayer(mediaPlayer);
        this.view.postUpdate();
    }

    public final void onCompletion() {
        FbVideoView videoView = this.view;
        videoView.playRequested = false;
        videoView.stateMachine.setState(PlaybackState.COMPLETED);
        FbVideoView.postPlayerEvent(videoView, StatusTokens.COMPLETED);
        videoView.postUpdate();
    }

    /** Logs the error; the view stops waiting for playback. */
    public final void reportError(String message) {
        FbVideoView videoView = this.view;
        videoView.logError(message);
        videoView.playRequested = false;
        videoView.stateMachine.setState(PlaybackState.CANCELLED);
        videoView.postUpdate();
    }
}
