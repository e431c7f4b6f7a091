package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Shows or hides a video view's loading bar (and its inline loading text when the view uses it).
 */
public final class VisibilityTask implements Runnable {
    public final FbVideoView view;
    public final int visibility;

    public VisibilityTask(FbVideoView view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        this.view.loadingBar.setVisibility(this.visibility);
        if (this.view.showInlineText) {
            this.view.loadingTextInline.setVisibility(this.visibility);
        }
    }
}
