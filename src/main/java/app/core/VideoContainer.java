package app.core;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame a video player puts its video view into.
 */
public final class VideoContainer {
    public final FrameLayout frame;

    public VideoContainer(FrameLayout frame) {
        this.frame = frame;
    }

    /** Replaces whatever video view the frame holds with view, filling the frame. */
    public final void setVideoView(View view) {
        this.frame.removeAllViews();
        this.frame.addView(view, new FrameLayout.LayoutParams(-1, -1, android.view.Gravity.CENTER));
    }
}
