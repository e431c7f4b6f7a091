package app.core;

import android.net.Uri;

/**
 * A resolved image fetch: the uri, the decode options chosen from the image options, and the
 * variant (a name for a size-specific copy of the same image; null when there is one copy).
 */
public final class RequestSpec {
    public final Uri uri;
    public final ImageDecodeOptions decodeOptions;
    public final String variant;

    public RequestSpec(Uri uri, ImageDecodeOptions decodeOptions, String variant) {
        this.uri = uri;
        this.decodeOptions = decodeOptions;
        this.variant = variant;
    }
}
