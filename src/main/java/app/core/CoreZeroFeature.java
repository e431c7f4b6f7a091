package app.core;

import android.content.Context;

/**
 * Scheduled feature that reads the advertising id once per start (AdvertisingIdManager), which
 * stores it and reports it through AdvertisingIdRefreshTask.
 */
public final class CoreZeroFeature implements ZeroFeature {
    @Override
    public String getName() {
        return "com.facebook.litf.common.REFRESH_ADVERTISING_ID";
    }

    @Override
    public long getDelayMillis() {
        return 5000L;
    }

    @Override
    public Integer getPriority() {
        return ActionType.ANALYTICS;
    }

    @Override
    public void initialize(Context context) {
        AdvertisingIdManager.queryAdvertisingInfo();
    }
}
