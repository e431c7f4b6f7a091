package app.core;

/**
 * Packs an optional small int into one byte; null, meaning unknown, becomes -1.
 */
public final class NullableIntCodec {
    public static byte toByte(Integer value) {
        return value == null ? (byte) -1 : value.byteValue();
    }
}
