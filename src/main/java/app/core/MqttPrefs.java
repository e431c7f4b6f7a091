package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class to facilitate SharedPreferences reading and writing.
 */
public final class MqttPrefs {
  public static final PrefsKey PREFS_NAME =
      new PrefsKey("rti.mqtt.oxygen_fbns_config");

  /**
   * Gets {@link SharedPreferences} based on the specified {@link
   * ActionType}.
   */
  public static SharedPreferences getPrefs(Context context, Integer type) {
    PrefsFactory factory = PrefsFactory.DEFAULT;
    // The file name is "rti.mqtt." followed by the type's name.
    String name = "rti.mqtt." + TypeNames.typeName(type);
    boolean multiprocess;

    // Types 1, 2, 4 and 5 are opened multi-process; every other type is opened private.
    switch (type) {
      case 1:
      case 2:
      case 4:
      case 5:
        multiprocess = true;
        break;
      default:
        multiprocess = false;
    }

    return factory.openPrefs(context, name, multiprocess);
  }
}
