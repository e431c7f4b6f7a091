package app.core;

import android.content.Context;

import com.facebook.litf.notification.NotificationLogObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A parsed push payload. Top-level fields give title, message, kind, badge count and target
 * user; the "params" object carries channel, ids, thread and image details.
 */
public final class PushNotification {
    public final String json;
    public final Integer encryptionType;
    public final String typeName;
    public final NotificationType type;
    public final String title;
    public final String message;
    public final int badgeCount;
    public final long targetUserId;
    public final boolean loggedOutPush;
    public final JSONObject object;
    public final JSONObject params;
    /** Set by whichever of the picture download and its timeout finishes first. */
    public final AtomicBoolean pictureStepDone = new AtomicBoolean();
    /** Set by whichever of the large-icon download and its timeout finishes first. */
    public final AtomicBoolean iconStepDone = new AtomicBoolean();
    public final NotificationLogObject logObject;

    public PushNotification(JSONObject object, String json, Integer encryptionType) {
        this.object = object;
        this.json = json;
        this.encryptionType = encryptionType;
        this.typeName = object.optString("type");
        this.type = NotificationType.fromName(typeName);
        this.title = object.optString("title");
        this.message = object.optString("message");
        this.badgeCount = object.optInt("unread_count", 0);
        // -1 targets whichever user is logged in.
        this.targetUserId = object.optLong("target_uid", -1L);
        this.loggedOutPush = object.optBoolean("is_logged_out_push", false);
        JSONObject pushParams = object.optJSONObject("params");
        this.params = pushParams == null ? new JSONObject() : pushParams;
        String pushNotifId = object.optString("pnid", null);
        if (pushNotifId == null) {
            pushNotifId = params.optString("PushNotifID", null);
        }
        this.logObject = new NotificationLogObject(pushNotifId, typeName, object.optString("d", null));
    }

    public static PushNotification fromJson(JSONObject object, String json, Integer encryptionType) {
        return new PushNotification(object, json, encryptionType);
    }

    /**
     * The server's push id, or the hash of the payload when it sent none.
     */
    public String getId() {
        String id = params.optString("PushNotifID", null);
        return id != null ? id : String.valueOf(json.hashCode());
    }

    /**
     * Message pushes are keyed by their conversation (the sender for one-to-one threads, type 1),
     * so a thread keeps one tray entry; every other push by its id.
     */
    public NotificationKey getKey() {
        String tag = null;
        if (NotificationType.MSG.equals(type)) {
            tag = "1".equals(getThreadType()) ? getSenderId() : getThreadId();
        }
        return new NotificationKey(tag != null ? tag : getId(), 0);
    }

    public NotificationLogObject getLogObject() {
        return logObject;
    }

    public JSONObject getParams() {
        return params;
    }

    public Object getChannelId() {
        return params.optString("nc", null);
    }

    /**
     * The app's own launcher icon, or the platform default when it has none.
     */
    public int getSmallIcon() {
        Context context = AppContextProvider.get();
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    public String getPictureUrl() {
        return params.optString("picture_url", null);
    }

    public String getImageUrl() {
        return params.optString("image_url", null);
    }

    public String getLowResImageUrl() {
        return params.optString("image_url_low", null);
    }

    public String getMediumResImageUrl() {
        return params.optString("image_url_medium", null);
    }

    public String getHighResImageUrl() {
        return params.optString("image_url_high", null);
    }

    public String getThreadId() {
        return params.optString("thread_id", null);
    }

    public String getSenderId() {
        return params.optString("sender_id", null);
    }

    public String getConversationId() {
        return params.optString("conversation_id", null);
    }

    public String getThreadType() {
        return params.optString("thread_type", null);
    }

    /**
     * A push delivered twice carries the same id, so the id identifies repeats.
     */
    public String getDedupeKey() {
        return getId();
    }

    /**
     * Buttons listed under "actions", or null when the push has none.
     */
    public List getActions() {
        JSONArray array = object.optJSONArray("actions");
        if (array == null) {
            return null;
        }
        List<NotificationAction> actions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject action = array.optJSONObject(i);
            if (action != null) {
                actions.add(NotificationAction.fromJson(action));
            }
        }
        return actions;
    }
}
