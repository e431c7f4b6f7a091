package app.core;

/**
 * A window onto another buffer's array, from sliceOffset for sliceLength bytes. It shares the
 * array, so it cannot flip or hand out the array itself.
 */
public final class SlicedByteBuf extends ByteBuf {
    public final int sliceOffset;
    public final int sliceLength;

    /** start is the first readable index and end the absolute end of the window. */
    public SlicedByteBuf(byte[] bArr, int start, int end) {
        super(bArr, start, end);
        this.sliceOffset = start;
        this.sliceLength = end - start;
    }
}
