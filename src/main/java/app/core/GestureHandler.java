package app.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * Gestures on the full-screen video: a tap shows or hides the controls (and plays a stopped
 * video), a double tap pauses or resumes.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    public final FBFullScreenVideoView view;

    public GestureHandler(FBFullScreenVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        FBFullScreenVideoView videoView = this.view;
        if (!videoView.player.isPlaying() && !videoView.playRequested) {
            videoView.player.start();
            videoView.onPlayRequested();
            return true;
        }
        if (videoView.mediaController != null) {
            if (videoView.mediaController.isShowing()) {
                videoView.mediaController.hide();
            } else if (videoView.showControls) {
                videoView.mediaController.show();
                videoView.scheduleHide();
            }
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        FBFullScreenVideoView videoView = this.view;
        if (videoView.player.isPlaying()) {
            videoView.pausePlayback();
        } else {
            videoView.player.start();
            videoView.onPlayRequested();
        }
        return true;
    }
}
