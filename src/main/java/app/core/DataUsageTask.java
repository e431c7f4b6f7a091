package app.core;

import android.content.Context;

/**
 * Scheduled feature that takes the periodic data usage sample (DataUsageManager, trigger
 * PERIODIC) a short while after the app starts.
 */
public final class DataUsageTask implements ZeroFeature {
    @Override
    public String getName() {
        return "com.facebook.litf.datausage.SAMPLE_DATA_USAGE";
    }

    @Override
    public long getDelayMillis() {
        return 10000L;
    }

    @Override
    public Integer getPriority() {
        return ActionType.ANALYTICS;
    }

    @Override
    public void initialize(Context context) {
        DataUsageManager.getInstance().recordSample(context, ActionType.PERIODIC);
    }
}
