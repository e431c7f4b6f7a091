package app.core;

import android.graphics.Bitmap;

/**
 * Collects the settings of an ImageDecodeOptions; ARGB_8888 unless set.
 */
public final class ImageDecodeOptionsBuilder {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public ColorSpace colorSpace;
    public DecodeConfig decodeConfig;

    public ImageDecodeOptions build() {
        return new ImageDecodeOptions(this);
    }
}
