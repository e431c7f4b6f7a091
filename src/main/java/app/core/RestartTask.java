package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * The video status check, every 3 seconds while playing: a player that claims to play but has not
 * moved for four checks in a row is logged as stalled.
 */
public final class RestartTask implements Runnable {
    public static final long INTERVAL_MS = 3000L;
    public final FbVideoView view;

    public RestartTask(FbVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MainDispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                check();
            }
        });
    }

    private void check() {
        FbVideoView videoView = this.view;
        if (videoView.videoStatusRunnable != this) {
            return;
        }
        PlaybackState state = videoView.stateMachine.getState();
        if (state != PlaybackState.STARTED && state != PlaybackState.RESUME) {
            return;
        }
        long position = videoView.player.getCurrentPosition();
        if (videoView.player.isPlaying() && position == videoView.lastPosition) {
            videoView.retryCount--;
            if (videoView.retryCount <= 0) {
                videoView.playRequested = true;
                videoView.logStall();
                return;
            }
        } else {
            videoView.retryCount = 4;
        }
        videoView.lastPosition = position;
        videoView.postDelayed(this, INTERVAL_MS);
    }
}
