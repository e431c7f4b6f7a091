package app.core;

import java.io.OutputStream;

/**
 * Where video bytes come from: a key describing the resource (length and mime type) and a call
 * that writes a byte range of it to a stream.
 */
public interface Source {
    PairKey getKey();

    /** Writes the bytes of byteRange (or fewer, at the end of the resource) and returns how many. */
    long writeTo(ByteRange byteRange, OutputStream outputStream);
}
