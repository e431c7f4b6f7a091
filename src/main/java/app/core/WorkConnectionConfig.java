/*
 * Builds a work connection config whose host and analytics endpoint are loaded from the work keys
 * that saveLastHost writes to the HOST_OVERRIDES preferences.
 */
package app.core;

import android.content.Context;

/**
 * Configures the connection details for work based FBNS.
 */
public final class WorkConnectionConfig extends ConnectionConfig {
  public WorkConnectionConfig(
      Context context,
      ConfigProvider configProvider,
      Integer type,
      PrefsProvider prefsProvider) {
    super(context, configProvider, type, prefsProvider);

    PrefsWrapper prefsWrapper =
        this.prefsProvider.getWrapper(ActionType.HOST_OVERRIDES);

    // Both values are null until something has been saved, and they are read only here, so later
    // saves do not change this instance.
    this.host = prefsWrapper.prefs.getString("work_last_host", null);
    this.analyticsEndpoint = prefsWrapper.prefs.getString(
        "work_last_analytics_endpoint",
        null);
  }
}
