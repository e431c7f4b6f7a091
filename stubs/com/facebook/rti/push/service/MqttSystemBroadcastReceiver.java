// Stands in for the push library's receiver of system broadcasts (connectivity, screen, power),
// which this build does not include. The app only registers and unregisters it.
package com.facebook.rti.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the system broadcasts that would wake the push connection.
 */
public class MqttSystemBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No push connection runs in this build, so a broadcast has nothing to wake.
    }
}
