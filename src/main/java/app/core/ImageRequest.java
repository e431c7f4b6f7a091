package app.core;

import android.content.res.Resources;
import android.net.Uri;

import java.util.Objects;

/**
 * An image to show: where it comes from, how it is shown, the resources its drawables are
 * loaded from and its memory-cache key (null: not cached). Two requests are equal when uri,
 * options and key are.
 */
public class ImageRequest {
    public final Resources resources;
    public final Uri uri;
    public final ImageOptions options;
    public final CacheKey cacheKey;

    public ImageRequest(Resources resources, Uri uri, ImageOptions options, CacheKey cacheKey) {
        this.resources = resources;
        this.uri = uri;
        this.options = options;
        this.cacheKey = cacheKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageRequest)) {
            return false;
        }
        ImageRequest o = (ImageRequest) other;
        return Objects.equals(uri, o.uri) && Objects.equals(options, o.options) && Objects.equals(cacheKey, o.cacheKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, options, cacheKey);
    }
}
