package app.core;

import java.io.UnsupportedEncodingException;

/**
 * How one field value is encoded in a login message block. Ints and longs are zigzag varints,
 * strings and byte arrays carry a varint length, and a null value is written in the form each
 * type's reader takes as absent.
 */
public enum WireType {
    VAR_INT,
    VAR_LONG,
    FIXED_INT,
    BOOL,
    STRING,
    STRING_ARRAY,
    BYTE_ARRAY;

    public final void write(ByteBuf byteBuf, Object value) {
        switch (this) {
            case VAR_INT:
                VarIntCodec.write(value == null ? 0 : ((Number) value).intValue(), byteBuf);
                break;
            case VAR_LONG:
                LongCodec.write(value == null ? 0L : ((Number) value).longValue(), byteBuf);
                break;
            case FIXED_INT:
                byteBuf.writeInt(value == null ? 0 : ((Number) value).intValue());
                break;
            case BOOL:
                // Null is written as false.
                BooleanCodec.DEFAULT.encode(value != null && (Boolean) value, byteBuf);
                break;
            case STRING:
                // Length prefix 0 reads back as null, 1 as empty.
                byteBuf.writeNullableString(value instanceof byte[] ? decode((byte[]) value) : (String) value);
                break;
            case STRING_ARRAY: {
                String[] strings = value == null ? new String[0] : (String[]) value;
                Varint32Codec.writeVarint32(strings.length, byteBuf);
                for (String string : strings) {
                    byteBuf.writeNullableString(string);
                }
                break;
            }
            case BYTE_ARRAY: {
                // Null is written as an empty array.
                byte[] bytes = value == null ? ByteBuf.EMPTY_BYTES : (byte[]) value;
                Varint32Codec.writeVarint32(bytes.length, byteBuf);
                byteBuf.putBytes(bytes);
                break;
            }
        }
    }

    private static String decode(byte[] bytes) {
        try {
            return new String(bytes, ByteBuf.UTF8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("This should never happen.", e);
        }
    }
}
