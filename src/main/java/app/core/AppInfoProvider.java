/*
 * Looks up an installed package's version name and a directory's free space for AppInfoBase,
 * holding the application context it uses (by default the one in AppContextHolder).
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;

import java.io.File;

public final class AppInfoProvider extends AppInfoBase {
  public final Context context;

  public AppInfoProvider(Context context) {
    this.context = context;
  }

  public AppInfoProvider() {
    this(AppContextHolder.get());
  }

  /**
   * Returns "" when the package checker reports the package absent, and null when the package
   * manager can't find it or its process died (a RuntimeException caused by DeadObjectException);
   * any other runtime error is rethrown.
   */
  public static String getPackageVersion(Context context, String packageName) {
    if (!PackageChecker.isInstalled(context, packageName)) {
      return "";
    }
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    } catch (RuntimeException e) {
      if (e.getCause() instanceof DeadObjectException) {
        return null;
      }
      throw e;
    }
    return packageInfo.versionName;
  }

  /**
   * Free megabytes are clamped to Short.MAX_VALUE before the cast, so 40000 MB reports 32767, as
   * does the unknown-size sentinel; a missing path, a non-directory or a runtime failure leaves
   * -1.
   */
  public static short getFreeDiskSpace(String path) {
    File quotedPath = new File(path);
    long freeSpace = -1;
    try {
      if (quotedPath.exists()) {
        if (quotedPath.isDirectory()) {
          freeSpace = AppRuntime.storage.getAvailableMegabytes(path);
          freeSpace = Math.min(freeSpace, Short.MAX_VALUE);
        }
      }
    } catch (RuntimeException e) {
      Logger.errorWithCause("DiodeDataHelper", e, "Failed to get free disk space for diode: ");
    }
    return (short) freeSpace;
  }
}
