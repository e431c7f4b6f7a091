package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Shows or hides the end-of-video call to action, with its click listener while shown.
 */
public final class EndCtaVisibilityTask implements Runnable {
    public final FbVideoView view;
    public final int visibility;

    public EndCtaVisibilityTask(FbVideoView view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        FbVideoView videoView = this.view;
        if (!videoView.hasEndCta && this.visibility == android.view.View.VISIBLE) {
            return;
        }
        videoView.endOfVideoCtaLayout.setVisibility(this.visibility);
        videoView.endOfVideoCtaText.setVisibility(this.visibility);
        videoView.endOfVideoCtaLayout.setOnClickListener(this.visibility == android.view.View.VISIBLE ? videoView.clickListener : null);
    }
}
