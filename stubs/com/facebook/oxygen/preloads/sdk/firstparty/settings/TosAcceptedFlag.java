// Stands in for the maker's preload SDK flag component: a manifest component (declared disabled)
// whose enabled state records that the user accepted the terms of service, so the app manager
// can read it through the package manager. Only its class is used.
package com.facebook.oxygen.preloads.sdk.firstparty.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TosAcceptedFlag extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is its enabled state alone; a broadcast carries nothing for it to do.
    }
}
