package app.core;

import android.view.View;

import com.facebook.litf.widget.FBFullScreenVideoView;
import com.facebook.litf.widget.FbVideoView;

/**
 * What the player tells the full-screen video while it plays: buffering (the loading bar shows)
 * and the actual start of the picture (the start is logged and the controls update).
 */
public final class PlayerListener {
    public final FBFullScreenVideoView view;

    public PlayerListener(FBFullScreenVideoView view) {
        this.view = view;
    }

    public final void onBuffering(boolean buffering) {
        FbVideoView.postVisibility(this.view, buffering ? View.VISIBLE : View.INVISIBLE, false);
    }

    /** Playback began (or resumed) at the player's position. */
    public final void onStarted() {
        FBFullScreenVideoView videoView = this.view;
        long position = videoView.player.getCurrentPosition();
        if (!videoView.stateMachine.isRunning()) {
            videoView.setStartedState(position);
        }
        videoView.seekToOrStartAt1sec(position);
        videoView.postUpdate();
    }
}
