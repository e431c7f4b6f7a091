package app.core;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * Turns device rotation into the full-screen video's layout: landscape or portrait while it is in
 * full screen.
 */
public final class ClickCallback {
    public final FBFullScreenVideoView view;

    public ClickCallback(FBFullScreenVideoView view) {
        this.view = view;
    }

    /** orientation: 0 portrait, 1 landscape. */
    public final void onOrientationChanged(int orientation) {
        if (this.view.fullScreenRequested) {
            FBFullScreenVideoView.setLayoutMode(this.view, orientation, true);
        }
    }
}
