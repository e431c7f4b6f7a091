package app.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A bitmap pool that keeps released bitmaps (up to MAX_BYTES in all) and hands them out again for
 * the same size and config.
 */
public final class PooledBitmapPool extends BitmapPool {
    public static final int MAX_BYTES = 4 * 1024 * 1024;
    public final List free = new ArrayList();
    public int freeBytes;

    @Override
    public final synchronized Bitmap get(int width, int height, Bitmap.Config config) {
        for (int i = 0; i < free.size(); i++) {
            Bitmap bitmap = (Bitmap) free.get(i);
            if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config) {
                free.remove(i);
                freeBytes -= bitmap.getByteCount();
                bitmap.eraseColor(0);
                return bitmap;
            }
        }
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final synchronized void release(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int bytes = bitmap.getByteCount();
        if (!bitmap.isMutable() || bytes > MAX_BYTES) {
            bitmap.recycle();
            return;
        }
        free.add(bitmap);
        freeBytes += bytes;
        // The oldest kept bitmaps go first when the pool is over its budget.
        while (freeBytes > MAX_BYTES && !free.isEmpty()) {
            Bitmap oldest = (Bitmap) free.remove(0);
            freeBytes -= oldest.getByteCount();
            oldest.recycle();
        }
    }

    @Override
    public final synchronized void trim(int level) {
        // Level -1 and the severe trim levels (60 and up) empty the pool; others halve it.
        int target = level == -1 || level >= 60 ? 0 : freeBytes / 2;
        while (freeBytes > target && !free.isEmpty()) {
            Bitmap oldest = (Bitmap) free.remove(0);
            freeBytes -= oldest.getByteCount();
            oldest.recycle();
        }
    }
}
