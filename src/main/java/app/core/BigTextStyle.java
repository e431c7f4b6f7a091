package app.core;

/**
 * Expanded layout that shows the whole text instead of one cut-off line.
 */
public final class BigTextStyle extends NotificationStyle {
    public CharSequence bigText;
}
