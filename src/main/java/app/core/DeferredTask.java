package app.core;

import com.facebook.litf.widget.FbVideoView;

/**
 * Builds a new player for a released video view (FbVideoView.reinitPlayer).
 */
public final class DeferredTask implements Runnable {
    public final FbVideoView view;

    public DeferredTask(FbVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MainDispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                DeferredTask.this.view.reinitPlayer();
            }
        });
    }
}
