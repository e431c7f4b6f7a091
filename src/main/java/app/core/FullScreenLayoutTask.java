package app.core;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * VideoUpdateTask for the full-screen video view, which also lays itself out again.
 */
public final class FullScreenLayoutTask implements Runnable {
    public final FBFullScreenVideoView view;

    public FullScreenLayoutTask(FBFullScreenVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoUpdateTask.apply(this.view);
        this.view.requestLayout();
    }
}
