package com.facebook.litf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.core.AppSession;
import app.core.ChangeType;
import app.core.EventNotifier;

/**
 * The app controller's receiver for connectivity changes while a user is signed in: each change
 * is passed to the app session's listener as NETWORK_CHANGED.
 */
public final class AppController$NetworkStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventNotifier.dispatch(AppSession.instance.listener, ChangeType.NETWORK_CHANGED);
        }
    }
}
