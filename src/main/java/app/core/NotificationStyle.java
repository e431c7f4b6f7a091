package app.core;

/**
 * Base of the expanded layouts a tray notification can take; holds the optional summary line.
 */
public class NotificationStyle {
    public CharSequence summaryText;
    public boolean summaryTextSet;
}
