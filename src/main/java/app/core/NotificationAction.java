package app.core;

import org.json.JSONObject;

/**
 * One button a push asks for: its name, label, whether it takes a typed reply, and the logging
 * data sent back when it is tapped.
 */
public final class NotificationAction {
    public final String name;
    public final String title;
    /** Pushes carry no icon resources, so buttons are drawn without an icon (0). */
    public final int icon;
    public final boolean isReply;
    public final String replyLabel;
    public final String loggingData;

    public NotificationAction(String name, String title, int icon, boolean isReply, String replyLabel, String loggingData) {
        this.name = name;
        this.title = title;
        this.icon = icon;
        this.isReply = isReply;
        this.replyLabel = replyLabel;
        this.loggingData = loggingData;
    }

    public static NotificationAction fromJson(JSONObject object) {
        return new NotificationAction(object.optString("name"), object.optString("title"), 0,
                object.optBoolean("is_reply", false), object.optString("reply_label", null),
                object.optString("logging_data", null));
    }
}
