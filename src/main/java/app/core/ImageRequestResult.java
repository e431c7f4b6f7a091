package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One image request as ImageRequestBuilderImpl.build() fixes it: where the image comes from and
 * how it is to be decoded, cached and reported.
 */
public final class ImageRequestResult {
    public final Uri uri;
    /** 0 a network address, 2 and 3 a file, 4 a content uri; see sourceTypeOf. */
    public final int sourceType;
    public final ImagePriority priority;
    public final ImageRequestLevel level;
    public final ImageDecodeOptions decodeOptions;
    public final ResizeOptions resizeOptions;
    public final RoundingOptions roundingOptions;
    public final Bitmap.Config bitmapConfig;
    public final Object rotationOptions;
    public final Object postprocessor;
    public final Object requestListener;
    public final Object progressListener;
    public final int cacheChoice;
    public final CachePolicy cachePolicy;
    public final DecodeMode decodeMode;

    ImageRequestResult(ImageRequestBuilderImpl builder) {
        this.uri = builder.uri;
        this.sourceType = sourceTypeOf(builder.uri);
        this.priority = builder.priority;
        this.level = builder.lowestLevel;
        this.decodeOptions = builder.decodeOptions;
        this.resizeOptions = builder.resizeOptions;
        this.roundingOptions = builder.roundingOptions;
        this.bitmapConfig = builder.bitmapConfig;
        this.rotationOptions = builder.rotationOptions;
        this.postprocessor = builder.postprocessor;
        this.requestListener = builder.requestListener;
        this.progressListener = builder.progressListener;
        this.cacheChoice = builder.cacheChoice;
        this.cachePolicy = builder.cachePolicy;
        this.decodeMode = builder.decodeMode;
    }

    static int sourceTypeOf(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri == null ? 0 : 2;
        }
        if ("content".equals(scheme)) {
            return 4;
        }
        return 0;
    }
}
