package app.core;

/**
 * Reads a raw flag value as a switch: on when it is Boolean true or a number other than 0.
 */
public final class FlagValue {
    private FlagValue() {
    }

    public static boolean isOn(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0;
        }
        return false;
    }
}
