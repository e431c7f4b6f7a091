package app.core;

/**
 * Checks of values that code relies on being set.
 */
public final class Assertions {
    private Assertions() {
    }

    /** Returns value; throws NullPointerException when it is null. */
    public static <T> T assertNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Expected a non-null value");
        }
        return value;
    }
}
