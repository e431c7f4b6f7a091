package app.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes for views built in code: design units times scale (the display density) for sizes and
 * times textScale (the scaled density, which follows the user's font size) for text.
 */
public final class ViewScaleHelper {
    public static volatile double scale = 1.0d;
    public static volatile double textScale = 1.0d;

    private ViewScaleHelper() {
    }

    public static void computeScales(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        scale = metrics.density;
        textScale = metrics.scaledDensity;
    }

    /** Hands a view its changed layout params back, so the change is laid out. */
    public static void apply(View view) {
        if (view.getLayoutParams() != null) {
            view.setLayoutParams(view.getLayoutParams());
        }
    }
}
