/*
 * Serves byte ranges of a Source and fills a cache entry from the ResourceCache as it goes,
 * reading spans that are already cached back from the entry. ensureEntry looks up or creates the
 * entry lazily and keeps key in step: a found entry supplies its key pair, and a new one is
 * created with the source's key. writeTo walks the requested range span by span. It copies cached
 * spans out of the entry and tees uncached spans from the source into both the caller's stream and
 * the entry. When useCache is false, or no entry can be had, the source writes directly.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class CachedSource implements Source {
    /**
     * Null until ensureEntry runs, and still null if lookup and creation both fail; ensureEntry
     * then tries again on each later call.
     */
    public VideoCacheEntry entry;
    public PairKey key;
    public final ResourceCache store;
    public final Source source;
    public final ResourceKey resourceKey;
    public final boolean useCache;

    public CachedSource(ResourceCache resourceCache, ResourceKey resourceKey, Source source, boolean z) {
        this.store = resourceCache;
        this.resourceKey = resourceKey;
        this.source = source;
        this.useCache = z;
    }

    public static VideoCacheEntry ensureEntry(CachedSource cachedSource) {
        if (cachedSource.entry == null) {
            VideoCacheEntry cacheEntry = cachedSource.store.getEntry(cachedSource.resourceKey);
            cachedSource.entry = cacheEntry;
            if (cacheEntry == null) {
                // The source key is fetched once and reused if a later call has to try creation
                // again.
                if (cachedSource.key == null) {
                    cachedSource.key = cachedSource.source.getKey();
                }
                try {
                    cachedSource.entry = cachedSource.store.create(cachedSource.resourceKey, cachedSource.key);
                } catch (Exception unused) {
                    // Without an entry the source is read directly.
                }
            } else {
                // A found entry's key pair replaces any key taken earlier from the source.
                cachedSource.key = cacheEntry.getKeyPair();
            }
        }
        return cachedSource.entry;
    }

    @Override
    public final PairKey getKey() {
        // The tracked key: the stored entry's, or the source's when the entry is new.
        ensureEntry(this);
        return this.key;
    }

    @Override
    public final long writeTo(ByteRange byteRange, OutputStream outputStream) {
        try {
            VideoCacheEntry cacheEntry = ensureEntry(this);
            if (!this.useCache || cacheEntry == null) {
                return this.source.writeTo(byteRange, outputStream);
            }
            long j = byteRange.start;
            List list = null;
            // j is the next offset to deliver; each pass handles one span that starts at j and
            // moves j on by the bytes written.
            while (byteRange.contains(j)) {
                ByteRange byteRange2 = new ByteRange(j, byteRange.end);
                if (list == null) {
                    list = ensureEntry(this).getRanges();
                }
                // The parts of the requested range that are not cached yet (list stays the cached
                // ranges, so it can be reused while reads go as expected).
                List uncached = byteRange2.subtract(list);
                long end;
                long j2;
                // Only the first uncached piece matters: if it covers j, that gap is fetched from
                // the source; otherwise the cached run up to the gap's start is copied.
                ByteRange byteRange3 = uncached.isEmpty() ? null : (ByteRange) uncached.get(0);
                if (byteRange3 != null && byteRange3.contains(j)) {
                    // Not cached: read from the source and write into the cache at the same time.
                    end = byteRange3.end;
                    ByteRange missing = new ByteRange(j, end);
                    VideoCacheEntry partialFile = ensureEntry(this);
                    if (partialFile == null) {
                        throw new NullPointerException("partial file is null");
                    }
                    OutputStream openOutput = partialFile.openOutput(missing.start);
                    // NonClosingOutputStream keeps the caller's stream open when the tee is
                    // closed, while the cache output closes with the tee.
                    TeeOutputStream teeOutputStream = new TeeOutputStream(new NonClosingOutputStream(outputStream), openOutput);
                    try {
                        j2 = this.source.writeTo(missing, teeOutputStream);
                    } finally {
                        teeOutputStream.close();
                    }
                } else {
                    if (byteRange3 == null) {
                        // No gap is left, so the rest of the range comes from the cache.
                        end = byteRange2.end;
                    } else {
                        // Example: for range 0 to 100 with 40 to 60 uncached and j at 0, this
                        // copies 0 to 40 from the cache; the next pass starts at 40 and fetches 40
                        // to 60 from the source.
                        end = byteRange3.start;
                        byteRange2 = new ByteRange(j, end);
                    }
                    VideoCacheEntry partialFile = ensureEntry(this);
                    if (partialFile == null) {
                        throw new NullPointerException("partial file is null");
                    }
                    InputStream openInput = partialFile.openInput(byteRange2.start);
                    try {
                        // Caps reading at the span's length so bytes past its end are not copied.
                        InputStream limitedInput = new LimitedInputStream(openInput, byteRange2.end - byteRange2.start);
                        if (outputStream == null) {
                            throw new NullPointerException();
                        }
                        byte[] buffer = new byte[4096];
                        j2 = 0L;
                        while (true) {
                            int read = limitedInput.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                            j2 += (long) read;
                        }
                    } finally {
                        openInput.close();
                    }
                }
                // j2 counts the bytes delivered for this span, whether they came from the cache or
                // the source.
                j += j2;
                if (j2 == 0L) {
                    // Nothing more could be read for this range.
                    break;
                }
                if (end != j) {
                    // Fewer bytes than expected: look up the cached ranges again.
                    list = null;
                }
            }
            // The total delivered; it is less than the range's length if some span produced no
            // bytes.
            return j - byteRange.start;
        } catch (Throwable th) {
            // Any failure, checked or unchecked, reaches the caller unchanged.
            throw rethrow(th);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
