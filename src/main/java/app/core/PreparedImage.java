package app.core;

import android.content.res.Resources;
import android.net.Uri;

/**
 * An image request a component prepared, with the resolved request spec it is fetched by.
 */
public final class PreparedImage extends ImageRequest {
    public final RequestSpec spec;

    public PreparedImage(Resources resources, Uri uri, ImageOptions options, RequestSpec spec, CacheKey cacheKey) {
        super(resources, uri, options, cacheKey);
        this.spec = spec;
    }
}
