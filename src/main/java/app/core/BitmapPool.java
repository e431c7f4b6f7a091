package app.core;

import android.graphics.Bitmap;

/**
 * Where the image fetcher gets bitmaps to decode into and gives them back; trimMemory drops what
 * the pool keeps (level -1 drops everything).
 */
public abstract class BitmapPool {
    /** A bitmap of width x height in config, reused from the pool when one fits. */
    public abstract Bitmap get(int width, int height, Bitmap.Config config);

    /** Gives bitmap back; the pool keeps it for reuse or recycles it. */
    public abstract void release(Bitmap bitmap);

    /** Drops kept bitmaps for trim level level; -1 drops them all. */
    public abstract void trim(int level);

    public static void trimMemory(BitmapPool pool, int level) {
        pool.trim(level);
    }
}
