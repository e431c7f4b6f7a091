/*
 * Reads the host and the analytics endpoint from the HOST_CONFIG preferences on every call instead
 * of caching them, so each getter reflects the latest stored value and returns null when its key
 * is absent.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An implementation of Hostinfo that supplies hosts using
 * SharedPreferences.
 */
public final class PrefsHostInfo implements HostInfo {
  public final Context context;

  public PrefsHostInfo(Context context) {
    this.context = context;
  }

  @Override
  public String getHost() {
    SharedPreferences prefs =
        MqttPrefs.getPrefs(this.context, ActionType.HOST_CONFIG);
    return prefs.getString("host_name_ipv6", null);
  }

  @Override
  public String getAnalyticsEndpoint() {
    SharedPreferences prefs =
        MqttPrefs.getPrefs(this.context, ActionType.HOST_CONFIG);
    return prefs.getString("analytics_endpoint", null);
  }
}
