package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Hides a video view's media controls after a while; from the scheduler thread it hops to the
 * main thread first.
 */
public final class HideTask implements Runnable {
    public final FbVideoView view;
    public final boolean fromScheduler;

    public HideTask(FbVideoView view, boolean fromScheduler) {
        this.view = view;
        this.fromScheduler = fromScheduler;
    }

    @Override
    public final void run() {
        if (this.fromScheduler) {
            MainDispatcher.instance.post(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
        } else {
            hide();
        }
    }

    private void hide() {
        if (this.view.hideControlsRunnable == this) {
            this.view.hideControlsRunnable = null;
        }
        if (this.view.mediaController != null) {
            this.view.mediaController.hide();
        }
    }
}
