package app.core;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Set codecs. A set is written as a varint count followed by each element with the element codec,
 * and read back into an insertion-ordered set (a repeated element is kept once). STRING_SET holds
 * optional strings in ObjectFieldCodec's form, as screen commands 170 (permission names) and 228
 * (timestamp keys) carry them.
 */
public final class SetCodecs implements FieldCodec {
    public static final SetCodecs STRING_SET = new SetCodecs(SessionCodecs.objectFieldCodec);

    public final FieldCodec element;

    public SetCodecs(FieldCodec element) {
        this.element = element;
    }

    @Override
    public Object read(WireInput wireInput) {
        int count = wireInput.readTagCount();
        Set<Object> values = new LinkedHashSet<>();
        for (int i = 0; i < count; i++) {
            values.add(element.read(wireInput));
        }
        return values;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        Set<?> values = (Set<?>) obj;
        Varint32Codec.writeVarint32(values.size(), byteBuf);
        for (Object value : values) {
            element.write(value, byteBuf);
        }
    }

    /** Reads one set at the buffer's position and moves past it. */
    public Object decode(ByteArrayBuffer in) {
        return in.readWith(this);
    }
}
