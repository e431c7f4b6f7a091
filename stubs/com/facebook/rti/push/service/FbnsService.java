// Stands in for the push library's service class, which this build does not include: the service
// that keeps the push connection and hands each payload it receives to the app. There is no push
// server here, so the payload comes in the intent that starts this service (EXTRA_PAYLOAD, as a
// test or a tool gives it), and the stand-in hands it on to the app's push entry point the way the
// real service does, as a broadcast to the app's own package. The app otherwise only passes
// instances around (ServicePrefs, ServiceValueSupplier).
package com.facebook.rti.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service: delivers payloads to the app's push receiver.
 */
public class FbnsService extends Service {
    /** The action and extra the app's push receiver declares in the manifest. */
    public static final String ACTION_RECEIVE = "com.facebook.litf.push.RECEIVE";
    public static final String EXTRA_DATA = "data";
    /** The payload, in the intent that starts this stand-in. */
    public static final String EXTRA_PAYLOAD = "payload";

    /** Hands one payload, as received from the push server, to the app of context. */
    public static void deliver(Context context, String payload) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, payload);
        context.sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            deliver(this, intent.getStringExtra(EXTRA_PAYLOAD));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients of the real service bind through its IPC interface, which no app code calls.
        return null;
    }
}
