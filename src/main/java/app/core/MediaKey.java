package app.core;

/**
 * Which media a picker or a recent-media request covers, by its code on the wire.
 */
public enum MediaKey {
    ALL((byte) 0),
    PHOTO_ONLY((byte) 1),
    VIDEO_ONLY((byte) 2);

    public final byte value;

    MediaKey(byte value) {
        this.value = value;
    }

    /** The kind of the code; an unknown code covers all media. */
    public static MediaKey fromByte(byte code) {
        for (MediaKey key : values()) {
            if (key.value == code) {
                return key;
            }
        }
        return ALL;
    }
}
