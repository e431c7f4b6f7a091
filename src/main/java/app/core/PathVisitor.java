/*
 * Declares a callback taking a cache entry, its child and four ints, returning a boolean.
 */
package app.core;

public interface PathVisitor {
    boolean pushCacheUpdate(final CacheEntry node, final int timeRemaining,
                            final int strength, final int n, final int m,
                            final CacheEntry child);
}
