package app.core;

/**
 * A Bloks number. It is a java.lang.Number, so the evaluator reads any number as int, long,
 * float or double whatever its own type; two numbers are equal when type and value are.
 */
public abstract class NumberValue extends Number implements BloksValue {
    /** The value boxed in its own Java type (Integer, Long, Float or Double). */
    public abstract Number boxed();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && boxed().equals(((NumberValue) other).boxed());
    }

    @Override
    public int hashCode() {
        return boxed().hashCode();
    }

    @Override
    public String toString() {
        return boxed().toString();
    }
}
