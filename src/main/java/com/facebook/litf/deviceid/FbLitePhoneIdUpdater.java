package com.facebook.litf.deviceid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import app.core.Config2;
import core.BaseRequestReceiver;
import core.PhoneId;

import java.util.List;

/**
 * Syncs the phone id with sibling apps: asks each app that answers ACTION_GET_PHONE_ID for its
 * id and adopts the oldest one seen, so all apps of the family share one id. The store is marked
 * synced when every answer is in (or when no other app answers).
 */
public final class FbLitePhoneIdUpdater {
    public static final String ACTION_GET_PHONE_ID = "com.facebook.GET_PHONE_ID";
    private static volatile FbLitePhoneIdUpdater instance;

    public final Context context;
    public final FbLitePhoneIdStore store;
    private int outstanding;

    private FbLitePhoneIdUpdater(Context context, FbLitePhoneIdStore store) {
        this.context = context;
        this.store = store;
    }

    public static FbLitePhoneIdUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (FbLitePhoneIdUpdater.class) {
                if (instance == null) {
                    instance = new FbLitePhoneIdUpdater(context.getApplicationContext(), FbLitePhoneIdStore.getInstance());
                }
            }
        }
        return instance;
    }

    public static FbLitePhoneIdUpdater getUpdater(Context context) {
        return getInstance(context);
    }

    public static void update(FbLitePhoneIdUpdater updater) {
        updater.update();
    }

    /** Sends the request to each sibling app's receiver; answers arrive in ResultReceiver. */
    public void update() {
        String ownPackage = context.getPackageName();
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_GET_PHONE_ID), 0);
        int sent = 0;
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                if (info.activityInfo == null || ownPackage.equals(info.activityInfo.packageName)
                        || context.getPackageManager().checkSignatures(ownPackage, info.activityInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                    continue;
                }
                Intent request = new Intent(ACTION_GET_PHONE_ID);
                request.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                synchronized (this) {
                    outstanding++;
                }
                context.sendOrderedBroadcast(request, null, new ResultReceiver(), null, Activity.RESULT_CANCELED, null, null);
                sent++;
            }
        }
        if (sent == 0) {
            store.markPhoneIdSynced();
        }
    }

    /**
     * Adopts an answer that is older than the current id: the id and its timestamp are stored
     * and the store reads them back on its next getPhoneId.
     */
    void onAnswer(String value, long timestamp) {
        synchronized (store) {
            PhoneId current = store.getPhoneId();
            if (value != null && !value.isEmpty() && timestamp > 0 && timestamp < current.timestamp) {
                Config2.putString("device_id", value);
                Config2.putLong("device_id_generated_timestamp", timestamp);
                store.phoneId = null;
            }
        }
        boolean done;
        synchronized (this) {
            outstanding--;
            done = outstanding <= 0;
        }
        if (done) {
            store.markPhoneIdSynced();
        }
    }

    /** Receives one sibling app's answer at the end of the ordered broadcast. */
    final class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = getResultExtras(false);
            if (getResultCode() == Activity.RESULT_OK && extras != null) {
                onAnswer(extras.getString(BaseRequestReceiver.EXTRA_PHONE_ID), extras.getLong(BaseRequestReceiver.EXTRA_TIMESTAMP, 0L));
            } else {
                onAnswer(null, 0L);
            }
        }
    }
}
