package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of optional strings: a varint count, then each string as ObjectFieldCodec writes it.
 * categoriesCodec reads an intent's categories.
 */
public final class StringListCodec implements FieldCodec {
    public static final StringListCodec categoriesCodec = new StringListCodec();

    @Override
    public Object read(WireInput wireInput) {
        int count = wireInput.readTagCount();
        List<String> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(wireInput.readStringValue());
        }
        return values;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        List<?> values = (List<?>) obj;
        Varint32Codec.writeVarint32(values.size(), byteBuf);
        for (Object value : values) {
            byteBuf.writeNullableString((String) value);
        }
    }
}
