package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Collects an image request's settings; build() fixes them into an ImageRequestResult.
 */
public final class ImageRequestBuilderImpl {
    public Uri uri;
    public ImagePriority priority;
    public ImageRequestLevel lowestLevel;
    public ImageDecodeOptions decodeOptions;
    public ResizeOptions resizeOptions;
    public RoundingOptions roundingOptions;
    public Bitmap.Config bitmapConfig;
    public Object rotationOptions;
    public Object postprocessor;
    public Object requestListener;
    public Object progressListener;
    public int cacheChoice;
    public CachePolicy cachePolicy;
    public DecodeMode decodeMode;

    public static ImageRequestBuilderImpl fromUri(Uri uri) {
        ImageRequestBuilderImpl builder = new ImageRequestBuilderImpl();
        builder.uri = uri;
        return builder;
    }

    /** A builder holding the settings of an existing request, to change some of them. */
    public static ImageRequestBuilderImpl from(ImageRequestResult request) {
        ImageRequestBuilderImpl builder = fromUri(request.uri);
        builder.priority = request.priority;
        builder.lowestLevel = request.level;
        builder.decodeOptions = request.decodeOptions;
        builder.resizeOptions = request.resizeOptions;
        builder.roundingOptions = request.roundingOptions;
        builder.bitmapConfig = request.bitmapConfig;
        builder.rotationOptions = request.rotationOptions;
        builder.postprocessor = request.postprocessor;
        builder.requestListener = request.requestListener;
        builder.progressListener = request.progressListener;
        builder.cacheChoice = request.cacheChoice;
        builder.cachePolicy = request.cachePolicy;
        builder.decodeMode = request.decodeMode;
        return builder;
    }

    public ImageRequestResult build() {
        return new ImageRequestResult(this);
    }
}
