package app.core;

import java.util.List;

/**
 * Moves values between Java and Bloks: wrap turns a Java object into a Bloks value (numbers and
 * booleans into number values, null into NullValue, anything else, such as a string, list, map
 * or component, into an ObjectValue), and the unwrap methods give the Java object back.
 * Lists and maps made by Bloks hold Bloks values.
 */
public final class BloksValues {
    private BloksValues() {
    }

    /** A Java object held as a Bloks value; equal when the objects are equal. */
    public static final class ObjectValue implements BloksValue {
        public final Object value;

        public ObjectValue(Object value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ObjectValue && value.equals(((ObjectValue) other).value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
        }
    }

    public static BloksValue wrap(Object value) {
        if (value == null) {
            return NullValue.INSTANCE;
        }
        if (value instanceof BloksValue) {
            return (BloksValue) value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return new IntValue(((Number) value).intValue());
        }
        if (value instanceof Long) {
            return new LongValue((Long) value);
        }
        if (value instanceof Float) {
            return new FloatValue((Float) value);
        }
        if (value instanceof Double) {
            return new DoubleValue((Double) value);
        }
        if (value instanceof Boolean) {
            return new IntValue(((Boolean) value) ? 1 : 0);
        }
        return new ObjectValue(value);
    }

    /**
     * The live object a wrapped value holds, for functions that read or change it in place;
     * NullValue gives null. Any other value is not an object and throws IllegalArgumentException.
     */
    public static Object unwrap(BloksValue value) {
        if (value instanceof ObjectValue) {
            return ((ObjectValue) value).value;
        }
        if (value == NullValue.INSTANCE) {
            return null;
        }
        throw new IllegalArgumentException("not an object value: " + value);
    }

    /**
     * Any value in its Java form: the object a wrapped value holds, a number boxed in its own
     * type, null for NullValue, and other values (cases, expressions) as they are.
     */
    public static Object unwrapValue(BloksValue value) {
        if (value instanceof ObjectValue) {
            return ((ObjectValue) value).value;
        }
        if (value instanceof NumberValue) {
            return ((NumberValue) value).boxed();
        }
        if (value == NullValue.INSTANCE) {
            return null;
        }
        return value;
    }

    /** The list a wrapped list value holds. */
    public static List unwrapList(BloksValue value) {
        return (List) unwrapValue(value);
    }
}
