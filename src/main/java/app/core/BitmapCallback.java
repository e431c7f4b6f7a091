package app.core;

import android.graphics.Bitmap;

/**
 * A request callback that wants only the finished bitmap (null when the result is not a bitmap).
 */
public abstract class BitmapCallback extends RequestCallback {
    public abstract void onBitmap(Bitmap bitmap);
}
