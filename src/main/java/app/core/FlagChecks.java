package app.core;

/**
 * Reads a FlagStore value as on or off: true, a non-zero number, or the text "true" or "1".
 * An unset value is off.
 */
public final class FlagChecks {
    public static boolean isEnabled(Object flag) {
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        if (flag instanceof Number) {
            return ((Number) flag).longValue() != 0;
        }
        if (flag instanceof String) {
            return "true".equalsIgnoreCase((String) flag) || "1".equals(flag);
        }
        return false;
    }
}
