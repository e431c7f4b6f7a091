package app.core;

import android.graphics.Bitmap;

/**
 * How an image is fetched and decoded: rounding and border, the listeners the request reports to,
 * the bitmap config, postprocessor, decode and rotation options.
 */
public class RequestOptions extends CacheOptions {
    public RoundingOptions roundingOptions;
    public BorderParams borderParams;
    public Object requestListener;
    public Object progressListener;
    public Bitmap.Config bitmapConfig;
    public Object postprocessor;
    public ImageDecodeOptions decodeOptions;
    public Object rotationOptions;
}
