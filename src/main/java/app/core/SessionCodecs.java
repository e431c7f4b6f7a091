package app.core;

/**
 * Shared codec instances. ClassCodec extends ArrayCodec, which extends FieldCodec, so any of these
 * fits a FieldCodec slot.
 */
public final class SessionCodecs {
    public static final ClassCodec stringCodec = new StringClassCodec();
    public static final ClassCodec boolCodec = new BoolClassCodec();
    /**
     * The long codec is a ShortWriter instance: it reads and writes Short values, which is why
     * callers know it as shortCodec.
     */
    public static final ClassCodec longCodec = new ShortWriter();
    public static final ClassCodec shortCodec = longCodec;
    /** Strings and longs decoded from a byte array on their own. */
    public static final StringClassCodec STRING_CODEC = new StringClassCodec();
    public static final LongClassCodec LONG_CODEC = new LongClassCodec();
    public static final ClassCodec bytesCodec = new BytesClassCodec();
    public static final ClassCodec doubleCodec;
    public static final ClassCodec floatCodec;
    public static final ArrayCodec enumCodec;
    public static final FieldCodec objectFieldCodec;
    public static final FieldCodec objectFieldCodecB;
    public static final ArrayCodec messageCodec;
    public static final ArrayCodec objectCodec;
    public static final ClassCodec fixedIntCodec;
    public static final ClassCodec varIntCodec;

    static {
        doubleCodec = new DoubleClassCodec();
        floatCodec = new FloatClassCodec();
        fixedIntCodec = new FixedIntClassCodec();
        varIntCodec = new VarIntClassCodec();
        enumCodec = new EnumArrayCodec();
        // These are three separate ObjectFieldCodec instances. messageCodec is typed ArrayCodec,
        // so ObjectFieldCodec implements ArrayCodec.
        messageCodec = new ObjectFieldCodec();
        objectFieldCodecB = new ObjectFieldCodec();
        objectFieldCodec = new ObjectFieldCodec();
        objectCodec = new ObjectArrayCodec();
    }
}
