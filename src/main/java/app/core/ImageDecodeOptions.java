package app.core;

import android.graphics.Bitmap;

import java.util.Objects;

/**
 * How an image is decoded: the bitmap config, the color space and the progressive scan config
 * (null: not progressive). Built by ImageDecodeOptionsBuilder.
 */
public final class ImageDecodeOptions {
    public final Bitmap.Config bitmapConfig;
    public final ColorSpace colorSpace;
    public final DecodeConfig decodeConfig;

    public ImageDecodeOptions(ImageDecodeOptionsBuilder builder) {
        this.bitmapConfig = builder.bitmapConfig;
        this.colorSpace = builder.colorSpace;
        this.decodeConfig = builder.decodeConfig;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ImageDecodeOptions)) {
            return false;
        }
        ImageDecodeOptions o = (ImageDecodeOptions) other;
        return o.bitmapConfig == bitmapConfig && Objects.equals(o.colorSpace, colorSpace)
                && o.decodeConfig == decodeConfig;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bitmapConfig, colorSpace, decodeConfig);
    }
}
