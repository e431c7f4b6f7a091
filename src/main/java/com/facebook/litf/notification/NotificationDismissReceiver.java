package com.facebook.litf.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.Analytics2;
import app.core.EventBuilder;
import app.core.SystemTrayNotificationUtil;

/**
 * Receives the delete intents of tray notifications (the user swiped one away). A push's
 * dismissal is logged with its NotificationLogObject; a message thread's stacked lines are
 * dropped so its next message starts a fresh count, and swiping the messages summary drops every
 * thread. A local notification's dismissal is logged with its type.
 */
public final class NotificationDismissReceiver extends BroadcastReceiver {
    public static final String ACTION_DISMISS = "com.facebook.litf.NOTIFICATION_DISMISS";
    public static final String ACTION_LOCAL_DISMISS = "com.facebook.litf.LOCAL_NOTIFICATION_DISMISS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_DISMISS.equals(action)) {
            String threadTag = intent.getStringExtra("msg-notif-tag");
            boolean isSummary = intent.getBooleanExtra("is-msg-summary-notif", false);
            if (isSummary) {
                SystemTrayNotificationUtil.messageThreads.clear();
            } else if (threadTag != null) {
                SystemTrayNotificationUtil.messageThreads.remove(threadTag);
            }
            EventBuilder event = new EventBuilder("push_notif_dismiss");
            NotificationLogObject logObject = (NotificationLogObject) intent.getSerializableExtra("notification_log");
            if (logObject != null) {
                event.addString("pnid", logObject.pushNotifId == null ? "null" : logObject.pushNotifId);
                event.addString("notification_type", logObject.type);
                event.addBoolean("has_image", logObject.hasImage);
                if (logObject.getData() != null) {
                    event.addString("d", logObject.getData());
                }
            }
            event.addBoolean("is_summary", isSummary);
            Analytics2.log(event);
        } else if (ACTION_LOCAL_DISMISS.equals(action)) {
            EventBuilder event = new EventBuilder("local_notif_dismiss");
            event.addString("type", intent.getStringExtra("type"));
            Analytics2.log(event);
        }
    }
}
