package app.core;

import java.util.LinkedList;

/**
 * State of one message thread in the tray: its title, the newest message lines, how many
 * messages arrived and when it last alerted. Fields are guarded by lock.
 */
public final class MessageThread {
    public final Object lock = new Object();
    public final int alertInterval;
    public final int maxAlertCount;
    public final LinkedList<MessageEntry> messages = new LinkedList<>();
    public CharSequence title;
    public int count;
    public long lastAlertTime = Long.MIN_VALUE / 2;

    public MessageThread(int alertInterval, int maxAlertCount) {
        this.alertInterval = alertInterval;
        this.maxAlertCount = maxAlertCount;
    }

    public int getCount() {
        synchronized (lock) {
            return count;
        }
    }
}
