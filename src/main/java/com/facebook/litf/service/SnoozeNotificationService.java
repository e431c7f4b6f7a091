package com.facebook.litf.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import app.core.StatusTokens;
import app.core.AppLogger;
import app.core.NotificationConfig;
import app.core.PushNotification;
import app.core.SystemTrayNotificationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Snooze and Open App buttons of a push. Snooze removes the notification and posts it
 * again after snooze_notification_duration minutes; Open App removes it and opens the app.
 */
public final class SnoozeNotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public static void handle(Context context, Intent intent) {
        String json = intent.getStringExtra("notif_json");
        String trayTag = intent.getStringExtra("tray_tag");
        int trayId = intent.getIntExtra("tray_id", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (intent.getBooleanExtra("snooze_repost", false)) {
            repost(context, json);
            return;
        }
        if (intent.getBooleanExtra("snooze_notification", false)) {
            notificationManager.cancel(trayTag, trayId);
            int minutes = intent.getIntExtra("snooze_notification_duration", 0);
            Intent repost = new Intent(context, SnoozeNotificationService.class);
            repost.putExtra("snooze_repost", true);
            repost.putExtra("notif_json", json);
            // 268435456 is FLAG_UPDATE_CURRENT and 67108864 FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getService(context, json == null ? 0 : json.hashCode() >> 2, repost,
                    268435456 | 67108864);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + minutes * 60000L, pendingIntent);
            return;
        }
        if (intent.getBooleanExtra("open_app", false)) {
            if (intent.getBooleanExtra("open_app_dismiss_notificatoin", false)) {
                notificationManager.cancel(trayTag, trayId);
            }
            Intent open = SystemTrayNotificationUtil.createBaseIntent(false);
            open.putExtra("fb-push-json", json);
            open.putExtra("fb-push-time", System.currentTimeMillis());
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }

    /**
     * Shows the snoozed push again, skipping the duplicate checks it already passed.
     */
    private static void repost(Context context, String json) {
        if (json == null) {
            return;
        }
        try {
            PushNotification pushNotification = PushNotification.fromJson(new JSONObject(json), json, StatusTokens.PLAIN);
            SystemTrayNotificationUtil.dispatchPushNotification(context, pushNotification, NotificationConfig.settings);
        } catch (JSONException e) {
            // The payload was shown once, so it parsed then; an encrypted one cannot be shown again.
            AppLogger.logException("SnoozeNotificationService", e, "Snoozed push could not be parsed");
        }
    }
}
