package app.core;

/**
 * Null-safe string tests.
 */
public final class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Same test as isEmpty, under the name the notification code uses. */
    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** True for null, "" and strings of whitespace only. */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
