package com.facebook.litf.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.ConnectivityListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the system's connectivity broadcasts and tells every registered listener whether the
 * device is now connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final List<ConnectivityListener> sListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        for (ConnectivityListener listener : sListeners) {
            listener.onConnectivityChanged(connected);
        }
    }
}
