package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base class to facilitate opening SharedPreferences.
 */
public abstract class PrefsFactory {
  public static final PrefsFactory DEFAULT = new DefaultPrefsFactory();

  /**
   * Only the mode is chosen here; the name is passed through unchanged.
   */
  public SharedPreferences openPrefs(
      Context context,
      String name,
      boolean multiprocess) {
    // 4 is Context.MODE_MULTI_PROCESS, 0 is Context.MODE_PRIVATE
    return context.getSharedPreferences(name, multiprocess ? 4 : 0);
  }
}
