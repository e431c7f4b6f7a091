package app.core;

import android.graphics.Bitmap;

/**
 * A decoded pipeline image: its bitmap (recycled on close) and the bytes it came from.
 */
public class BitmapImage extends CloseableImage {
    private Bitmap bitmap;

    public BitmapImage(Bitmap bitmap, byte[] encoded, boolean fullQuality) {
        super(encoded, fullQuality);
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public synchronized void close() {
        super.close();
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
