package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a task once, just before the view is next drawn, then removes itself. The draw task runs
 * when the view is still attached; the cancel task runs instead when it was detached meanwhile.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable draw;
    public final Runnable cancel;

    public PreDrawListener(View view, Runnable draw, Runnable cancel) {
        this.view = view;
        this.draw = draw;
        this.cancel = cancel;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        if (view.isAttachedToWindow()) {
            if (draw != null) {
                draw.run();
            }
        } else if (cancel != null) {
            cancel.run();
        }
        return true;
    }
}
