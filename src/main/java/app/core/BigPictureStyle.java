package app.core;

import android.graphics.Bitmap;

/**
 * Expanded layout that shows a large picture under the text.
 */
public final class BigPictureStyle extends NotificationStyle {
    public Bitmap picture;
}
