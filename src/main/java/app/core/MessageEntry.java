package app.core;

/**
 * One message line kept for a stacked message thread notification.
 */
public final class MessageEntry {
    public final String text;

    public MessageEntry(String text) {
        this.text = text;
    }
}
