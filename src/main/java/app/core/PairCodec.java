package app.core;

import android.util.Pair;

/**
 * Codec for a pair of values written one after the other, each with its own codec; values are
 * android.util.Pair.
 */
public final class PairCodec implements ClassCodec {
    public final FieldCodec first;
    public final FieldCodec second;

    public PairCodec(FieldCodec first, FieldCodec second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object read(WireInput wireInput) {
        Object a = first.read(wireInput);
        Object b = second.read(wireInput);
        return new Pair<>(a, b);
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        Pair pair = (Pair) obj;
        first.write(pair.first, byteBuf);
        second.write(pair.second, byteBuf);
    }

    @Override
    public int typeCode() {
        return 12;
    }

    @Override
    public Object[] newArray(int i) {
        return new Pair[i];
    }

    @Override
    public Class getJavaClass() {
        return Pair.class;
    }
}
