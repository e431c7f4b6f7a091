package app.core;

import android.graphics.drawable.ColorDrawable;

/**
 * The fill an image view shows before it has anything else: transparent.
 */
public final class PlaceholderColor {
    public static final ColorDrawable DEFAULT_COLOR = new ColorDrawable(0);

    private PlaceholderColor() {
    }
}
