package app.core;

/**
 * Null-or-empty checks of strings.
 */
public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
