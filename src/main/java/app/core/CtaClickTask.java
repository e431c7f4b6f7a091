package app.core;

import android.view.View;

import com.facebook.litf.widget.FbVideoView;

/**
 * A touch on the end-of-video call to action: runs its screen action and sends the view's
 * pending event.
 */
public final class CtaClickTask implements View.OnClickListener {
    public final FbVideoView view;
    public final MediaTarget payload;

    public CtaClickTask(FbVideoView view, MediaTarget payload) {
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        AppContext.instance.handleAction(this.payload);
        this.view.sendPendingEvent();
    }
}
