/*
 * Holds the host and analytics endpoint for one of two connection kinds, and changes its behaviour
 * by checking whether the runtime object is a ZeroRatingConnectionConfig or a
 * WorkConnectionConfig. The volatile host fields are served through the HostInfo getters, and
 * saveLastHost writes them to the HOST_OVERRIDES preferences, from which WorkConnectionConfig
 * reloads its values on construction. registerReceiver and unregisterReceiver share the single
 * receiver field, so a later unregister call releases whatever the earlier register call created.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

/**
 * Configuration containing info for connecting to servers, such as
 * connection configurations from Zero Rating and Work based connections.
 */
public abstract class ConnectionConfig implements HostInfo {
  public final Context context;
  public final ConfigProvider configProvider;
  public final Integer type;
  public final PrefsProvider prefsProvider;

  /**
   * Volatile so that a value written on one thread is seen by getHost and getAnalyticsEndpoint on
   * other threads without locking.
   */
  public volatile String host;
  public volatile String analyticsEndpoint;

  public BroadcastReceiver receiver;

  public ConnectionConfig(
      Context context,
      ConfigProvider configProvider,
      Integer type,
      PrefsProvider prefsProvider) {
    this.context = context;
    this.configProvider = configProvider;
    this.type = type;
    this.prefsProvider = prefsProvider;
  }

  public String getPrefsName() {
    if (this instanceof ZeroRatingConnectionConfig) {
      return "ZeroRatingConnectionConfigOverrides";
    } else {
      return "WorkConnectionConfigOverrides";
    }
  }

  // Does nothing for a WorkConnectionConfig
  public void registerReceiver() {
    // The null check on receiver makes repeated calls register at most one receiver, so work
    // configs never register one here.
    if ((this instanceof WorkConnectionConfig) || this.receiver != null) {
      return;
    }

    BroadcastReceiver receiver = new ConnectionReceiver(this);
    this.receiver = receiver;
    // Only non-work configs reach this line, so the filter always uses the zero-rating action from
    // getAction.
    this.context.registerReceiver(receiver, new IntentFilter(getAction()));
  }

  public final void unregisterReceiver() {
    BroadcastReceiver receiver = this.receiver;
    if (receiver != null) {
      try {
        // Android throws IllegalArgumentException when the receiver is not currently registered,
        // so that case is only logged, using getPrefsName as the tag.
        this.context.unregisterReceiver(receiver);
      } catch (IllegalArgumentException err) {
        Log2.warn(
            getPrefsName(),
            err,
            "Failed to unregister broadcast receiver");
      }

      // Cleared even when unregistering failed, so a later registerReceiver call is not blocked by
      // the null check.
      this.receiver = null;
    }
  }

  /**
   * The zero-rating branch stores the host with the current time and ignores analyticsEndpoint;
   * the work branch stores both strings under the keys WorkConnectionConfig reads back. Neither
   * branch updates this object's host fields.
   */
  public void saveLastHost(String lastHost, String analyticsEndpoint) {
    if (this instanceof ZeroRatingConnectionConfig) {
      PrefsWrapper prefsWrapper =
          this.prefsProvider.getWrapper(ActionType.HOST_OVERRIDES);

      SharedPreferences.Editor editor = prefsWrapper.edit().editor;
      editor.putString("zero_rating_last_host", lastHost);

      long currentTimestamp = System.currentTimeMillis();
      editor.putLong(
          "zero_rating_last_host_timestamp",
          currentTimestamp);
      editor.apply();
    } else {
      PrefsWrapper prefsWrapper =
          this.prefsProvider.getWrapper(ActionType.HOST_OVERRIDES);

      SharedPreferences.Editor editor = prefsWrapper.edit().editor;
      editor.putString("work_last_host", lastHost);
      editor.putString(
          "work_last_analytics_endpoint",
          analyticsEndpoint);
      editor.apply();
    }
  }

  /**
   * A null host yields true; otherwise the host must end with one of the dotted suffixes, and
   * non-work configs accept one extra suffix. Because each suffix starts with a dot, a bare domain
   * with no subdomain in front does not match.
   */
  public boolean isTrustedHost(String host) {
    if (this instanceof WorkConnectionConfig) {
      return host == null ||
          host.endsWith(".facebook.com") ||
          host.endsWith(".workplace.com");
    } else {
      return host == null ||
          host.endsWith(".facebook.com") ||
          host.endsWith(".workplace.com") ||
          host.endsWith(".pushnotifs.com");
    }
  }

  public String getAction() {
    if (this instanceof ZeroRatingConnectionConfig) {
      return "com.facebook.rti.mqtt.ACTION_ZR_SWITCH";
    } else {
      return "com.facebook.rti.mqtt.ACTION_WORK_SWITCH";
    }
  }

  @Override
  public final String getAnalyticsEndpoint() {
    return this.analyticsEndpoint;
  }

  @Override
  public final String getHost() {
    return this.host;
  }
}
