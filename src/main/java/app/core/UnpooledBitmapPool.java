package app.core;

import android.graphics.Bitmap;

/**
 * A bitmap pool that keeps nothing: every get makes a new bitmap and every release recycles it.
 */
public final class UnpooledBitmapPool extends BitmapPool {
    @Override
    public final Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final void release(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public final void trim(int level) {
        // Nothing is kept between get and release, so there is nothing to drop.
    }
}
