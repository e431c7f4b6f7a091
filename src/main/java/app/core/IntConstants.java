package app.core;

/**
 * Shared boxed small ints that stand for the values of int-coded enums (interaction states and
 * results, action types). They come from Integer.valueOf, so they are the cached instances.
 */
public final class IntConstants {
    public static final Integer VALUE_0 = Integer.valueOf(0);
    public static final Integer VALUE_1 = Integer.valueOf(1);
    public static final Integer VALUE_2 = Integer.valueOf(2);
    public static final Integer VALUE_3 = Integer.valueOf(3);

    private IntConstants() {
    }

    /** The first count values, 0 to count - 1, in order; an index into it gives the value. */
    public static Integer[] values(int count) {
        Integer[] values = new Integer[count];
        for (int i = 0; i < count; i++) {
            values[i] = Integer.valueOf(i);
        }
        return values;
    }
}
