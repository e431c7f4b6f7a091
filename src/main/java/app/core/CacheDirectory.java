package app.core;

import com.facebook.litf.video.cache.ChunkedPartialFileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * One entry of ChunkedPartialFileStorage: a directory holding a metadata file and one file per
 * stored part, each part named by its start offset in hexadecimal.
 */
public final class CacheDirectory implements VideoCacheEntry {
    public static final String META_FILE_NAME = "meta";

    public final ChunkedPartialFileStorage storage;
    public final String name;
    public final File file;
    public final File metaFile;
    /** Length and mime type from the metadata file; null when the entry is not stored. */
    public PairKey key;

    public CacheDirectory(ChunkedPartialFileStorage storage, String name, File file) {
        this.storage = storage;
        this.name = name;
        this.file = file;
        this.metaFile = new File(file, META_FILE_NAME);
        this.key = readMeta(this.metaFile);
    }

    private static PairKey readMeta(File metaFile) {
        if (!metaFile.isFile()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8));
            return new PairKey(json.getLong("length"), json.optString("mimeType", null));
        } catch (Exception e) {
            AppLogger.logException("CacheDirectory", e, "video/unreadable metafile %s", metaFile);
            return null;
        }
    }

    /** The part files, ordered by their start offset. */
    public final List<File> partFiles() {
        File[] files = this.file.listFiles();
        List<File> parts = new ArrayList<>();
        if (files != null) {
            for (File part : files) {
                if (!part.getName().equals(META_FILE_NAME) && part.isFile()) {
                    parts.add(part);
                }
            }
        }
        parts.sort(new FileNameComparator(this));
        return parts;
    }

    @Override
    public final Object getKey() {
        return this.name;
    }

    @Override
    public final PairKey getKeyPair() {
        return this.key;
    }

    @Override
    public final long getDataSize() {
        long size = 0;
        for (File part : partFiles()) {
            size += part.length();
        }
        return size;
    }

    @Override
    public final long getLastModified() {
        long last = this.metaFile.lastModified();
        for (File part : partFiles()) {
            last = Math.max(last, part.lastModified());
        }
        return last;
    }

    @Override
    public final long getCreationTime() {
        return this.metaFile.lastModified();
    }

    @Override
    public final List getRanges() {
        List<ByteRange> ranges = new ArrayList<>();
        for (File part : partFiles()) {
            long start = Long.parseLong(part.getName(), 16);
            long end = start + part.length();
            if (end == start) {
                continue;
            }
            int last = ranges.size() - 1;
            if (last >= 0 && ranges.get(last).end >= start) {
                ByteRange previous = ranges.get(last);
                ranges.set(last, new ByteRange(previous.start, Math.max(previous.end, end)));
            } else {
                ranges.add(new ByteRange(start, end));
            }
        }
        return ranges;
    }

    @Override
    public final InputStream openInput(long j) throws IOException {
        for (File part : partFiles()) {
            long start = Long.parseLong(part.getName(), 16);
            if (j >= start && j < start + part.length()) {
                InputStream in = new FileInputStream(part);
                long toSkip = j - start;
                while (toSkip > 0) {
                    long skipped = in.skip(toSkip);
                    if (skipped <= 0) {
                        in.close();
                        throw new IOException("Could not skip to " + j + " in " + part);
                    }
                    toSkip -= skipped;
                }
                return in;
            }
        }
        throw new IOException("Position " + j + " is not cached in " + this.file);
    }

    @Override
    public final OutputStream openOutput(long j) {
        try {
            if (this.key == null) {
                throw new IOException("Entry " + this.name + " is not stored");
            }
            File part = new File(this.file, Long.toHexString(j));
            return new CacheWriteStream(this, new FileOutputStream(part), part);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public final String toString() {
        return "CacheDirectory" + Arrays.asList(this.name, this.key == null ? null : this.key.name);
    }
}
