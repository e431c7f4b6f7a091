package com.facebook.litf.appManager;

import app.core.AppContext;
import app.core.Config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.oxygen.preloads.integration.sso.PostInstallSsoReceiver;

/**
 * Forwards an install referrer to the install tracker, or parks it in Config until the tracker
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
            AppContext appContext = AppContext.INSTANCE;
            if (appContext.installTracker == null) {
                // Not ready yet: keep the referrer until the tracker exists.
                Config.putString("referrer_data", str);
                return;
            }
            // Only the first referrer is recorded; once a referrer time is set, later broadcasts
            // are ignored.
            if (appContext.installTracker.getReferrerTime() == 0) {
                appContext.installTracker.recordReferrer(str, false);
            }
        }
    }
}
