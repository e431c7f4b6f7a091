package app.core;

/**
 * Finds a received resource block inside the bytes it came in: the block starts at the offset and
 * runs for the length given, and is stored as it is.
 */
public final class BlockDecoder {
    /** Returns {offset, length} of the block, or throws when it does not lie inside the data. */
    public int[] decodeBlock(byte[] data, int offset, int length) {
        if (data == null || offset < 0 || length < 0 || length > data.length - offset) {
            throw new IllegalArgumentException("block " + offset + "+" + length + " outside "
                    + (data == null ? 0 : data.length) + " bytes");
        }
        return new int[] {offset, length};
    }
}
