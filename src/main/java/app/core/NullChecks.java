package app.core;

/**
 * Argument checks that fail fast on null.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
