package app.core;

/**
 * Shared by the output streams of one cache entry: counts the bytes written through them and,
 * when one closes, trims the cache so the new bytes fit its budget.
 */
public final class Invalidator {
    public final CacheEntryWrapper entry;
    public final CacheRoot root;
    public long bytesWritten;

    public Invalidator(CacheEntryWrapper entry, CacheRoot root) {
        this.entry = entry;
        this.root = root;
    }

    public final synchronized void onWrite(long count) {
        this.bytesWritten += count;
    }

    public final void onClose() {
        this.root.trim(this.entry.key);
    }
}
