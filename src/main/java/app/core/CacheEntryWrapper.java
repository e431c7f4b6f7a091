/*
 * Wraps a VideoCacheEntry together with the ResourceKey it is stored under, and passes reads and
 * metadata through to the delegate. Opening output first touches the owning CacheRoot. It then
 * wraps the delegate's stream in a TrackingOutputStream bound to an Invalidator built from this
 * wrapper and the root, so writes made through the wrapper reach that invalidator.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class CacheEntryWrapper implements VideoCacheEntry {
    public final VideoCacheEntry delegate;
    public final Invalidator invalidator;
    public final ResourceKey key;
    public final CacheRoot root;

    @Override
    public final InputStream openInput(long j) throws IOException {
        return this.delegate.openInput(j);
    }

    public CacheEntryWrapper(CacheRoot cacheRoot, ResourceKey resourceKey, VideoCacheEntry cacheEntry) {
        this.root = cacheRoot;
        this.key = resourceKey;
        this.delegate = cacheEntry;
        this.invalidator = new Invalidator(this, cacheRoot);
    }

    @Override
    public final Object getKey() {
        // Returns the wrapper's own ResourceKey, not the delegate's key pair.
        return this.key;
    }

    @Override
    public final PairKey getKeyPair() {
        return this.delegate.getKeyPair();
    }

    @Override
    public final long getDataSize() {
        return this.delegate.getDataSize();
    }

    @Override
    public final long getLastModified() {
        return this.delegate.getLastModified();
    }

    @Override
    public final long getCreationTime() {
        return this.delegate.getCreationTime();
    }

    @Override
    public final List getRanges() {
        return this.delegate.getRanges();
    }

    @Override
    public final OutputStream openOutput(long j) {
        CacheRoot.touch(this.root);
        // A new TrackingOutputStream is made on each call, all sharing the one invalidator.
        return new TrackingOutputStream(this.delegate.openOutput(j), this.invalidator);
    }
}
