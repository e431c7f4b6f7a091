package app.core;

/**
 * Sorts a file size into the coarse bucket an upload reports instead of the exact size.
 */
public final class SizeBuckets {
    /** Upper bounds, in bytes, of buckets 0 to 5; a larger file is in bucket 6. */
    public static final long[] LIMITS = {
        1L << 20, 5L << 20, 10L << 20, 25L << 20, 50L << 20, 100L << 20,
    };

    private SizeBuckets() {
    }

    public static int bucketFor(long bytes) {
        for (int i = 0; i < LIMITS.length; i++) {
            if (bytes < LIMITS[i]) {
                return i;
            }
        }
        return LIMITS.length;
    }
}
