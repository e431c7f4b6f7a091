package com.facebook.litf.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.SystemTrayNotificationUtil;

/**
 * The app's push entry point: the push service hands each payload it receives for this app to
 * this receiver (action ACTION_RECEIVE, the payload text in EXTRA_DATA), and the tray code
 * decrypts, filters and shows it.
 */
public final class PushNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.facebook.litf.push.RECEIVE";
    public static final String EXTRA_DATA = "data";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        // A missing payload is handled (and logged as missing_payload) by the tray code itself.
        SystemTrayNotificationUtil.handlePushPayload(context.getApplicationContext(), intent.getStringExtra(EXTRA_DATA));
    }
}
