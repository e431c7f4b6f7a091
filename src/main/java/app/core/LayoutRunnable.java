package app.core;

import android.widget.FrameLayout;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * Applies a layout mode's layout params to the full-screen video view on the UI queue.
 */
public final class LayoutRunnable implements Runnable {
    public final FBFullScreenVideoView view;
    public final Integer mode;
    public final FrameLayout.LayoutParams params;

    public LayoutRunnable(FBFullScreenVideoView view, Integer mode, FrameLayout.LayoutParams params) {
        this.view = view;
        this.mode = mode;
        this.params = params;
    }

    @Override
    public final void run() {
        this.view.setLayoutParams(this.params);
        this.view.lastLayoutMode = this.mode;
        this.view.requestLayout();
    }
}
