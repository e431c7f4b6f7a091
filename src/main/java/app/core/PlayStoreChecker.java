package app.core;

import android.content.Context;

/**
 * Helper class that checks to see whether or not app was installed from the PlayStore.
 */
public final class PlayStoreChecker {
  public static boolean isInstalledFromPlayStore() {
    Context c = AppContextProvider.getContext();
    String packageName = c.getPackageName();
    String installer = c.getPackageManager().getInstallerPackageName(packageName);
    // A null installer means none was recorded, which counts as not installed from the Play Store.
    return installer != null && "com.android.vending".equals(installer);
  }
}
