package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.litf.widget.FbVideoView;

/**
 * Sets the background behind a video view's video: state 0 while the video shows (black), 1 when
 * it does not (the view's own background).
 */
public final class VisibilityDrawableTask implements Runnable {
    public final FbVideoView view;
    public final int state;
    public final View target;
    public final Drawable drawable;

    public VisibilityDrawableTask(FbVideoView view, int state, View target, Drawable drawable) {
        this.view = view;
        this.state = state;
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        ViewUtils.setBackground(this.target, this.drawable);
    }
}
