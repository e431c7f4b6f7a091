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
    /** Builds the request a spec is resolved from; it keeps the shared decode options. */
    public final ImageRequestBuilder requestBuilder = new ImageRequestBuilder(PipelineImageLoader.config);

    /** Records that image imageId is loaded from uri. */
    public synchronized void put(long imageId, Uri uri) {
        this.uris.put(imageId, uri);
    }

    /**
     * The spec uri is fetched by with options: the decode options of the request the image
     * request builder makes from them, one copy (no variant); null for a null uri.
     */
    public RequestSpec create(Uri uri, ImageOptions options) {
        ImageRequestResult request = requestBuilder.buildImageRequest(uri, options);
        return request != null ? new RequestSpec(uri, request.decodeOptions, null) : null;
    }

    /** A new request builder for image imageId, or null when its uri is not known. */
    public synchronized ImageRequestBuilderImpl find(long imageId) {
        Uri uri = (Uri) this.uris.get(imageId);
        return uri != null ? ImageRequestBuilderImpl.fromUri(uri) : null;
    }
}
