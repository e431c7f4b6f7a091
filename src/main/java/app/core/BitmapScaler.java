package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes images at the size they are shown, so large downloads do not take full-size memory.
 */
public final class BitmapScaler {

    /**
     * options must already hold the image bounds (a decode with inJustDecodeBounds). The image is
     * subsampled by the largest power of two that keeps its shorter side at least minSize, then
     * scaled down so its longer side is at most maxSize. Returns null when it cannot be decoded.
     * The context is not needed to decode a stream; callers pass it for resource-based images.
     */
    public static Bitmap decodeScaled(Context context, int maxSize, int minSize, InputStream stream, BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.min(width, height) / (sampleSize * 2) >= minSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float factor = (float) maxSize / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
