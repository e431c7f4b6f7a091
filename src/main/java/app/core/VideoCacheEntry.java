package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One resource in the on-disk video cache: the parts of it that are stored, and streams to read
 * a stored part or to write a new one at a given offset.
 */
public interface VideoCacheEntry {
    /** The key the cache knows the entry by. */
    Object getKey();

    /** The resource's length and mime type, as its source gave them. */
    PairKey getKeyPair();

    /** Bytes stored for the entry. */
    long getDataSize();

    long getLastModified();

    long getCreationTime();

    /** The stored byte ranges (ByteRange), sorted by start and merged where they touch. */
    List getRanges();

    /** Reads the stored bytes from position j up to the end of the stored part holding j. */
    InputStream openInput(long j) throws IOException;

    /** Writes a new part that starts at position j; a file error is an UncheckedIOException. */
    OutputStream openOutput(long j);
}
