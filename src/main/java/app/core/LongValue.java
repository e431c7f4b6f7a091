package app.core;

/**
 * A Bloks 64-bit integer number.
 */
public final class LongValue extends NumberValue {
    public final long value;

    public LongValue(long value) {
        this.value = value;
    }

    @Override
    public Number boxed() {
        return Long.valueOf(value);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return (double) value;
    }
}
