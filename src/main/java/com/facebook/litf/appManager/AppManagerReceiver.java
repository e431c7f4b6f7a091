package com.facebook.litf.appManager;

import app.core.AppContext;
import app.core.Config2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.oxygen.preloads.integration.sso.PostInstallSsoReceiver;

/**
 * Forwards an install referrer to the app's container, or parks it in Config2 until the container
 * exists.
 */
public class AppManagerReceiver extends PostInstallSsoReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (!TextUtils.isEmpty(referrer)) {
            // Every stored or recorded referrer carries the "lvb=true&" prefix ahead of the raw
            // value.
            String str = "lvb=true&".concat(referrer);
            AppContext appContext = AppContext.instance;
            if (appContext.container == null) {
                // Not ready yet: keep the referrer until the container exists.
                Config2.putString("referrer_data", str);
                return;
            }
            // Only the first referrer is recorded; once a referrer time is set, later broadcasts
            // are ignored.
            if (appContext.container.getReferrerTimestamp() == 0) {
                appContext.container.setReferrer(str, false);
            }
        }
    }
}
