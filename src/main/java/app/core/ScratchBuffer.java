package app.core;

/**
 * A growable buffer that session work reuses for encoding instead of allocating one each time.
 */
public final class ScratchBuffer {
    public final ByteBuf buffer = new ByteBuf();

    /** The buffer emptied for a new use. */
    public ByteBuf take() {
        buffer.position = 0;
        buffer.limit = buffer.buffer.length;
        return buffer;
    }
}
