package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Run when the video player service connects or restarts: a view whose player was released gets
 * a new one.
 */
public final class HeroListener implements Runnable {
    public final FbVideoView view;

    public HeroListener(FbVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.onTrigger();
    }
}
