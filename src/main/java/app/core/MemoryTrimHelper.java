/*
 * Handles memory trim levels and listener registration by runtime type. NoOpMemoryTrimHelper
 * ignores both; ActiveMemoryTrimHelper applies flag-gated trims and stores listeners; any other
 * instance ignores trims and forwards listeners to the instance in sInstance, or to DEFAULT before
 * one is set.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public class MemoryTrimHelper {

  // Holds the initialized MemoryTrimHelper instance, if any.
  public static final AtomicReference sInstance = new AtomicReference<>();

  // Holds the default MemoryTrimHelper instance.
  public static final MemoryTrimHelper DEFAULT = new NoOpMemoryTrimHelper();

  /**
   * Trims memory for the given trim level when the matching flag is enabled.
   */
  public void onTrimLevel(int level) {
    if (this instanceof NoOpMemoryTrimHelper || !(this instanceof ActiveMemoryTrimHelper)) {
      return;
    }
    ActiveMemoryTrimHelper activeHelper = (ActiveMemoryTrimHelper) this;
    // Each known level maps to its own flag and a fraction-and-action request; for example level
    // 60 with flag 1239 on passes 0.5 and DEFAULT to applyTrim. Unknown levels and disabled flags
    // do nothing.
    switch (level) {
      case 10:
        if (FeatureFlags.isEnabled(1241)) {
          ActiveMemoryTrimHelper.applyTrim(activeHelper, new TrimRequest(0.5, ActionType.APPEND));
        }
        break;
      case 15:
        if (FeatureFlags.isEnabled(1240)) {
          ActiveMemoryTrimHelper.applyTrim(activeHelper, new TrimRequest(0.8, ActionType.OVERWRITE));
        }
        break;
      case 60:
        if (FeatureFlags.isEnabled(1239)) {
          ActiveMemoryTrimHelper.applyTrim(activeHelper, new TrimRequest(0.5, ActionType.DEFAULT));
        }
        break;
      case 80:
        if (FeatureFlags.isEnabled(1238)) {
          ActiveMemoryTrimHelper.applyTrim(activeHelper, new TrimRequest(1.0, ActionType.FULL));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Registers a listener for memory trim events.
   */
  public void addListener(MemoryTrimListener listener) {
    if (this instanceof NoOpMemoryTrimHelper) {
      // Do not need to add listener with this implementation.
      return;
    }
    if (!(this instanceof ActiveMemoryTrimHelper)) {
      MemoryTrimHelper helper;
      // Before sInstance is set, listeners go to DEFAULT, a no-op helper, so they are dropped
      // after the error is logged.
      if (sInstance.get() == null) {
        Logger.error("MemoryTrimHelper", "MemoryTrimHelper getInstance called before it was initialized");
        helper = DEFAULT;
      } else {
        helper = (MemoryTrimHelper) sInstance.get();
      }
      helper.addListener(listener);
      return;
    }

    ActiveMemoryTrimHelper normalMode = (ActiveMemoryTrimHelper) this;
    // Null listeners are skipped; others are stored as keys mapped to true.
    if (listener != null) {
      normalMode.listeners.put(listener, true);
      normalMode.listeners.size();
    }
  }

}
