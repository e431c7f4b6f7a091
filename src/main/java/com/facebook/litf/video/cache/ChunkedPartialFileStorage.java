/*
 * Keeps video cache entries on disk, one directory per key under `directory`, with the entry's
 * files and a JSON meta file inside it. `create` wipes any old directory for the key, makes a
 * fresh one and writes version 2, length and mime type from the given `PairKey` into the meta
 * file. `getEntry` and `removeEntry` rebuild a `CacheDirectory` over the same path, so every call
 * works on the files alone and keeps no state between calls.
 */
package com.facebook.litf.video.cache;

import app.core.AppLogger;
import app.core.CacheDirectory;
import app.core.VideoCacheEntry;
import app.core.FileUtils;
import app.core.PairKey;
import app.core.ResourceCache;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each key (a name, or a ResourceKey by its name) is a directory name under directory, and the
 * entry's files live inside that directory.
 */
public final class ChunkedPartialFileStorage implements ResourceCache {
    public final File directory;

    public ChunkedPartialFileStorage(File directory) {
        this.directory = directory;
    }

    @Override
    public final VideoCacheEntry create(Object key, PairKey pairKay) throws IOException {
        String str = String.valueOf(key);
        CacheDirectory cachedFile = new CacheDirectory(this, str, new File(this.directory, str));
        // Deleting first means chunks left from an earlier entry under the same key cannot survive
        // into the new one.
        FileUtils.delete(cachedFile.file);
        // The key stays null until the directory exists again.
        cachedFile.key = null;
        FileUtils.createDirectory(cachedFile.file);
        cachedFile.key = pairKay;
        JSONObject json = new JSONObject();
        try {
            json.put("version", 2);
            // The `PairKey`'s offset is stored as length and its name as mimeType.
            json.put("length", cachedFile.key.offset);
            json.put("mimeType", cachedFile.key.name);
        } catch (JSONException e) {
            // A JSON failure is only logged, so the meta file is still written with whatever
            // fields were put before it.
            AppLogger.logException("com.facebook.litf.video.cache.ChunkedPartialFileStorage", e, "video/jsonException when write metadata to metafile");
        }
        // An `IOException` from opening or writing propagates to the caller, and the finally block
        // closes the writer either way.
        FileWriter fileWriter = new FileWriter(cachedFile.metaFile);
        try {
            fileWriter.write(json.toString());
        } finally {
            fileWriter.close();
        }
        // The meta file's modification time is stamped with the current time after the write.
        cachedFile.metaFile.setLastModified(System.currentTimeMillis());
        return cachedFile;
    }

    @Override
    public final VideoCacheEntry getEntry(Object key) {
        String str = String.valueOf(key);
        CacheDirectory cachedFile = new CacheDirectory(this, str, new File(this.directory, str));
        // Returns the entry only when the freshly built `CacheDirectory` has a non-null key, and
        // null otherwise.
        return (cachedFile.key != null ? 1 : null) == null ? null : cachedFile;
    }

    @Override
    public final List listEntries() {
        String[] list = this.directory.list();
        // `File.list` gives null when the directory is missing or cannot be read, which maps to an
        // empty list.
        return list == null ? Collections.emptyList() : Arrays.asList(list);
    }

    @Override
    public final void removeEntry(Object key) {
        String str = String.valueOf(key);
        CacheDirectory cachedFile = new CacheDirectory(this, str, new File(this.directory, str));
        FileUtils.delete(cachedFile.file);
        cachedFile.key = null;
    }
}
