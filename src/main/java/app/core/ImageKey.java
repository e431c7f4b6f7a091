package app.core;

import android.net.Uri;

import java.util.Objects;

/**
 * The key a prepared image is kept under in a component tree: uri, options and caller context.
 */
public final class ImageKey {
    public final Uri uri;
    public final ImageOptions options;
    public final Object callerContext;

    public ImageKey(Uri uri, ImageOptions options, Object callerContext) {
        this.uri = uri;
        this.options = options;
        this.callerContext = callerContext;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ImageKey)) {
            return false;
        }
        ImageKey o = (ImageKey) other;
        return Objects.equals(uri, o.uri) && Objects.equals(options, o.options)
                && Objects.equals(callerContext, o.callerContext);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, options, callerContext);
    }
}
