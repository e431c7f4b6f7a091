package app.core;

/**
 * One text value a screen event sends, and whether it is sensitive (a password), in which case
 * it may be sent encrypted.
 */
public final class TextArg {
    public final String value;
    public final boolean sensitive;

    public TextArg(String value, boolean sensitive) {
        this.value = value == null ? "" : value;
        this.sensitive = sensitive;
    }
}
