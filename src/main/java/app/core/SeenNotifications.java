package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The pushes shown recently, oldest first, so that a push delivered again within windowMillis is
 * not shown twice. Loaded from the "seen_push_notifications" setting, stored as "key||time"
 * entries; guarded by LOCK.
 */
public final class SeenNotifications {
    public static final Object LOCK = new Object();
    public static SeenNotifications instance;

    public final long windowMillis = TimeUnit.DAYS.toMillis(1);
    public List entries = new ArrayList<SeenNotification>();

    public SeenNotifications() {
        String[] stored = Config2.getStringArray("seen_push_notifications");
        if (stored == null) {
            return;
        }
        for (String item : stored) {
            int separator = item.lastIndexOf("||");
            if (separator < 0) {
                continue;
            }
            try {
                long time = Long.parseLong(item.substring(separator + 2));
                entries.add(new SeenNotification(item.substring(0, separator), time));
            } catch (NumberFormatException e) {
                // A damaged entry is dropped; it would only have suppressed one repeat.
            }
        }
    }
}
