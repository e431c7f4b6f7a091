package app.core;

/**
 * Encoded image bytes that can be measured and copied out.
 */
public final class ByteSource {
    public final byte[] data;

    public ByteSource(byte[] data) {
        this.data = data;
    }

    public int size() {
        return this.data.length;
    }

    /** Copies length bytes from offset of this source to target at targetOffset. */
    public void copyTo(int offset, byte[] target, int targetOffset, int length) {
        System.arraycopy(this.data, offset, target, targetOffset, length);
    }
}
