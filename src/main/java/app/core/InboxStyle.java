package app.core;

import java.util.ArrayList;

/**
 * Expanded layout that lists one line per message.
 */
public final class InboxStyle extends NotificationStyle {
    public final ArrayList<CharSequence> lines = new ArrayList<>();
}
