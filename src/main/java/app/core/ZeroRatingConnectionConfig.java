package app.core;

import android.content.Context;

/**
 * Configures the connection details for zero-rated push connections: the host saved by the last
 * zero-rating switch is restored at construction.
 */
public final class ZeroRatingConnectionConfig extends ConnectionConfig {
    public ZeroRatingConnectionConfig(
            Context context,
            ConfigProvider configProvider,
            Integer type,
            PrefsProvider prefsProvider) {
        super(context, configProvider, type, prefsProvider);

        PrefsWrapper prefsWrapper = this.prefsProvider.getWrapper(ActionType.HOST_OVERRIDES);
        // saveLastHost keeps no endpoint for zero rating, so only the host comes back.
        this.host = prefsWrapper.prefs.getString("zero_rating_last_host", null);
    }
}
