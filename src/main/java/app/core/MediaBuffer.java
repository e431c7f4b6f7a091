package app.core;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One sample buffer passed between a media reader and its consumer: the bytes and their codec
 * buffer info (offset, size, time in microseconds, flags).
 */
public final class MediaBuffer {
    public final ByteBuffer byteBuffer;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public MediaBuffer(int capacity) {
        this.byteBuffer = ByteBuffer.allocateDirect(capacity);
    }

    public final ByteBuffer getByteBuffer() {
        return this.byteBuffer;
    }

    public final void fill(int offset, int size, long timeUs, int flags) {
        this.info.set(offset, size, timeUs, flags);
    }

    /** True for the empty buffer that ends the stream. */
    public final boolean isEndOfStream() {
        return (this.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }
}
