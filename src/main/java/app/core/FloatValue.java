package app.core;

/**
 * A Bloks 32-bit float number.
 */
public final class FloatValue extends NumberValue {
    public final float value;

    public FloatValue(float value) {
        this.value = value;
    }

    @Override
    public Number boxed() {
        return Float.valueOf(value);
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
