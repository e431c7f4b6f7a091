// Stand-in for the app's renamed fork of the open-source DiskLruCache: it holds the members the
// code calls and hands every operation on to the served com.jakewharton.disklrucache library.
package com.jakewharton.disklrucache_fb;

import app.core.DiskEditor;
import app.core.DiskEntry;

import java.io.File;
import java.io.IOException;

/** A bounded disk cache of one value per key, kept in a directory. */
public final class DiskLruCache {
    /** Runs a cache job at once on the calling thread; the library trims on its own thread. */
    public static final class Worker {
        public void execute(Runnable job) {
            job.run();
        }
    }

    /** The size limit in force; callers change it under the cache's lock and then run applyMaxSize. */
    public long maxSize;
    /** The size limit the cache was opened with. */
    public final long initialMaxSize;
    /** Runs applyMaxSize after maxSize changed. */
    public final Worker worker = new Worker();
    /** Hands the limit in maxSize on to the library, which trims the cache to it. */
    public final Runnable applyMaxSize;

    public final com.jakewharton.disklrucache.DiskLruCache delegate;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache delegate, long maxSize) {
        this.delegate = delegate;
        this.maxSize = maxSize;
        this.initialMaxSize = maxSize;
        this.applyMaxSize = new Runnable() {
            @Override
            public void run() {
                long limit;
                synchronized (DiskLruCache.this) {
                    limit = DiskLruCache.this.maxSize;
                }
                DiskLruCache.this.delegate.setMaxSize(limit);
            }
        };
    }

    /** Opens (or creates) the cache in directory, one value per entry, at most maxSize bytes. */
    public static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, 1, maxSize), maxSize);
    }

    /** The entry stored under key, or null if there is none. */
    public DiskEntry get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = delegate.get(key);
        if (snapshot == null) {
            return null;
        }
        return new DiskEntry(this, key, snapshot.getInputStream(0));
    }

    /** An editor for key, or null if another edit of key is in progress. */
    public DiskEditor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = delegate.edit(key);
        if (editor == null) {
            return null;
        }
        return new DiskEditor(this, editor);
    }

    /** Ends an edit: publishes what was written when success holds, else drops it. */
    public static void completeEdit(DiskLruCache cache, DiskEditor editor, boolean success) throws IOException {
        if (success) {
            editor.editor.commit();
            cache.delegate.flush();
        } else {
            editor.editor.abort();
        }
    }

    /** Removes the entry stored under key. */
    public static boolean remove(DiskLruCache cache, String key) throws IOException {
        return cache.delegate.remove(key);
    }

    /** Bytes currently stored. */
    public long size() {
        return delegate.size();
    }

    public File getDirectory() {
        return delegate.getDirectory();
    }

    public void close() throws IOException {
        delegate.close();
    }
}
