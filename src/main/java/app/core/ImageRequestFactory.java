package app.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The uris images are loaded from through the pipeline, by image id, and the request builders
 * made from them.
 */
public final class ImageRequestFactory {
    public final Map uris = new HashMap();

    /** Records that image imageId is loaded from uri. */
    public synchronized void put(long imageId, Uri uri) {
        this.uris.put(imageId, uri);
    }

    /**
     * The spec uri is fetched by with options: decode options for the bitmap config or color space
     * they ask for, one copy (no variant).
     */
    public RequestSpec create(Uri uri, ImageOptions options) {
        ImageDecodeOptions decodeOptions = options.decodeOptions;
        if (options.bitmapConfig != null) {
            ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
            builder.bitmapConfig = options.bitmapConfig;
            builder.colorSpace = decodeOptions != null ? decodeOptions.colorSpace : null;
            decodeOptions = builder.build();
        }
        return new RequestSpec(uri, decodeOptions, null);
    }

    /** A new request builder for image imageId, or null when its uri is not known. */
    public synchronized ImageRequestBuilderImpl find(long imageId) {
        Uri uri = (Uri) this.uris.get(imageId);
        return uri != null ? ImageRequestBuilderImpl.fromUri(uri) : null;
    }
}
