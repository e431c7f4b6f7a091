package app.core;

/**
 * The memory-cache key of an image fetched for a screen: the caller context, the screen, the
 * variant and the image id.
 */
public final class CacheKey {
    public final String callerContext;
    public final int screenId;
    public final int variant;
    public final long imageId;

    public CacheKey(String callerContext, int screenId, int variant, long imageId) {
        this.callerContext = callerContext;
        this.screenId = screenId;
        this.variant = variant;
        this.imageId = imageId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey key = (CacheKey) other;
        return key.imageId == imageId && key.variant == variant && key.screenId == screenId
                && (callerContext == null ? key.callerContext == null : callerContext.equals(key.callerContext));
    }

    @Override
    public int hashCode() {
        return ((int) (imageId ^ (imageId >>> 32)) * 31 + variant) * 31 + screenId;
    }

    @Override
    public String toString() {
        return callerContext + ":" + screenId + ":" + variant + ":" + imageId;
    }
}
