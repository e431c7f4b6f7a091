package app.core;

import android.view.View;

import com.facebook.litf.widget.FbVideoView;

/**
 * Checks once a second whether playback is in the end window of the full-screen video's call to
 * action; there the call to action shows and its pending event is sent.
 */
public final class ProgressTask implements Runnable {
    public final FbVideoView view;

    public ProgressTask(FbVideoView view) {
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
        if (videoView.progressRunnable != this) {
            return;
        }
        if (videoView.isInEndWindow()) {
            videoView.setEndOfVideoVisibility(View.VISIBLE);
            videoView.sendPendingEvent();
            videoView.progressRunnable = null;
            return;
        }
        if (videoView.player.isPlaying()) {
            MainDispatcher.instance.postDelayed(this, 1000L);
        }
    }
}
