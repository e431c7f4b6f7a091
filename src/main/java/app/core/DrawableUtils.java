package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Rounding of drawables for image views; allowRoundedBitmap lets a bitmap be rounded through a
 * shader (RoundedBitmapDrawable) rather than by clipping.
 */
public final class DrawableUtils {
    public boolean allowRoundedBitmap;

    public DrawableUtils(boolean allowRoundedBitmap) {
        this.allowRoundedBitmap = allowRoundedBitmap;
    }

    /** drawable clipped to rounded corners (a RoundedDrawable); one already rounded is kept. */
    public static Drawable toRoundedDrawable(Resources resources, Drawable drawable) {
        if (drawable instanceof RoundedDrawable) {
            return drawable;
        }
        return new RoundedDrawable(drawable);
    }

    /** Puts border's color, width and padding on a RoundedDrawable; null removes the border. */
    public static void applyBorder(Drawable drawable, BorderParams border) {
        if (!(drawable instanceof RoundedDrawable)) {
            return;
        }
        RoundedDrawable rounded = (RoundedDrawable) drawable;
        if (border == null) {
            rounded.setBorder(0, 0.0f);
            rounded.setPadding(0.0f);
        } else {
            rounded.setBorder(border.color, border.width);
            rounded.setPadding(border.padding);
        }
    }
}
