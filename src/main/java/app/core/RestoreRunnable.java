package app.core;

import android.view.View;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * After the full-screen video stops: the view is taken off the screen and its player released,
 * so the next video gets a fresh one (FbVideoView.reinitPlayer).
 */
public final class RestoreRunnable implements Runnable {
    public final FBFullScreenVideoView view;

    public RestoreRunnable(FBFullScreenVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        FBFullScreenVideoView videoView = this.view;
        videoView.stateMachine.setState(PlaybackState.IDLE);
        videoView.setEndOfVideoVisibility(View.INVISIBLE);
        videoView.setVisibility(View.GONE);
        videoView.player.releasePlayer();
        videoView.released = true;
    }
}
