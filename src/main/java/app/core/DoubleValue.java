package app.core;

/**
 * A Bloks 64-bit float number.
 */
public final class DoubleValue extends NumberValue {
    public final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public Number boxed() {
        return Double.valueOf(value);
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
