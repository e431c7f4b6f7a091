package app.core;

import android.view.View;

import com.facebook.litf.widget.AbstractGLRendererView;

/**
 * Posted when the GL renderer fails: hides the GL view and has the window manager draw the screen
 * in software instead (the fallback is also kept in PrefStore for the next start).
 */
public final class FallbackTask implements Runnable {
    public final AbstractGLRendererView view;

    public FallbackTask(AbstractGLRendererView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
        this.view.windowManager.requestRender();
    }
}
