package app.core;

/**
 * Memory-cache keys of uri requests: the caller context and the uri (and variant) go into the
 * key's context string, with no screen and no image id.
 */
public final class CacheKeys {
    private CacheKeys() {
    }

    public static CacheKey forRequest(RequestSpec spec, Object callerContext) {
        return new CacheKey(callerContext + "|" + spec.uri, 0, 0, 0L);
    }

    /** Every size of one variant shares a key, so a cached copy of the variant is found. */
    public static CacheKey forVariant(RequestSpec spec, Object callerContext) {
        return new CacheKey(callerContext + "|variant:" + spec.variant, 0, spec.variant.hashCode(), 0L);
    }
}
