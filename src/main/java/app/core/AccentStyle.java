package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Codec of an intent's string extras: a varint count, then each key and value as optional
 * strings (ObjectFieldCodec's form), read into a map in order.
 */
public final class AccentStyle implements FieldCodec {
    public static final AccentStyle extrasCodec = new AccentStyle();

    @Override
    public Object read(WireInput wireInput) {
        int count = wireInput.readTagCount();
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            String key = wireInput.readStringValue();
            values.put(key, wireInput.readStringValue());
        }
        return values;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        Map<?, ?> values = (Map<?, ?>) obj;
        Varint32Codec.writeVarint32(values.size(), byteBuf);
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            byteBuf.writeNullableString((String) entry.getKey());
            byteBuf.writeNullableString((String) entry.getValue());
        }
    }

    /** Reads one map at the buffer's position and moves past it. */
    public Object decode(ByteArrayBuffer in) {
        return in.readWith(this);
    }
}
