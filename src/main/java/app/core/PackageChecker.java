package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a package is installed on the device.
 */
public final class PackageChecker {

    /** False for a missing package, and when the package service can't answer. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
