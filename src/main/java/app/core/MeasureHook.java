package app.core;

import android.content.res.Resources;
import android.view.View;

import com.facebook.litf.widget.IAndroidRendererView;

/**
 * Watches a renderer view's measured height to tell when the soft keyboard opens or closes: a
 * height well below the tallest seen means a keyboard of the difference's height.
 */
public final class MeasureHook {
    public final IAndroidRendererView view;
    /** Least shrink, in pixels, taken as a keyboard (100 dp). */
    public final int threshold;
    public int tallest;

    public MeasureHook(Resources resources, IAndroidRendererView view) {
        this.view = view;
        this.threshold = (int) (100 * resources.getDisplayMetrics().density);
    }

    public final void adjustHeight(View measured, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height <= 0) {
            return;
        }
        if (height > this.tallest) {
            this.tallest = height;
        }
        int shrink = this.tallest - height;
        if (shrink >= this.threshold) {
            if (!this.view.isKeyboardVisible()) {
                this.view.onKeyboardShown(shrink);
            }
        } else if (this.view.isKeyboardVisible()) {
            this.view.onKeyboardHidden();
        }
    }
}
