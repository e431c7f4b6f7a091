package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
