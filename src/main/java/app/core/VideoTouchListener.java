package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * Hands touches on the full-screen video's picture to its gesture detector.
 */
public final class VideoTouchListener implements View.OnTouchListener {
    public final FBFullScreenVideoView view;

    public VideoTouchListener(FBFullScreenVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.view.gestureDetector != null) {
            this.view.gestureDetector.onTouchEvent(event);
        }
        // Every touch on the picture belongs to the video.
        return true;
    }
}
