package com.facebook.litf.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.Analytics2;
import app.core.EventBuilder;

/**
 * Handles the Dismiss button of a push: removes the notification and logs the dismissal with the
 * button's logging data.
 */
public final class NotificationLoggingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String trayTag = intent.getStringExtra("tray_tag");
            int trayId = intent.getIntExtra("tray_id", 0);
            ((NotificationManager) getSystemService("notification")).cancel(trayTag, trayId);
            EventBuilder event = new EventBuilder("push_notif_dismiss_button");
            String json = intent.getStringExtra("notif_json");
            event.addLong("notification_id", json == null ? 0 : json.hashCode());
            String loggingData = intent.getStringExtra("logging_data");
            if (loggingData != null) {
                event.addString("logging_data", loggingData);
            }
            Analytics2.log(event);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
