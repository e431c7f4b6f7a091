package app.core;

import android.content.SharedPreferences;

import com.facebook.rti.push.service.FbnsService;

/**
 * Helper class that encapsulates the FbnsService, an enabled state,
 * and sharedpreferences information.
 */
public final class ServicePrefs {
  public final FbnsService service;
  public final boolean enabled;
  public final SharedPreferences preferences;

  /**
   * All three references are final and are set only here.
   */
  public ServicePrefs(
      FbnsService service,
      boolean enabled,
      SharedPreferences preferences) {
    this.service = service;
    this.enabled = enabled;
    this.preferences = preferences;
  }
}
