package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Keeps the screen on while a video view plays (and lets it turn off again when it stops).
 */
public final class NotifyScreenTask implements Runnable {
    public final FbVideoView view;
    public final boolean active;

    public NotifyScreenTask(FbVideoView view, boolean active) {
        this.view = view;
        this.active = active;
    }

    @Override
    public final void run() {
        this.view.setKeepScreenOn(this.active);
    }
}
