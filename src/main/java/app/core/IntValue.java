package app.core;

/**
 * A Bloks 32-bit integer number (comparisons give their 1 or 0 as one).
 */
public final class IntValue extends NumberValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public Number boxed() {
        return Integer.valueOf(value);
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
