/*
 * Null-safe check of whether a boxed Integer equals one; null gives false.
 */
package app.core;

public abstract class IntegerEquality {
    public static Integer ONE;

    public static boolean isOne(Integer num) {
        if (num == null) {
            return false;
        }
        return ONE.equals(num);
    }

    static {
        ONE = 1;
    }
}
