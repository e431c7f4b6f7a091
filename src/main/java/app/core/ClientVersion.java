package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, read from the package manager once and cached.
 */
public final class ClientVersion {
    private static volatile PackageInfo sPackageInfo;

    private static PackageInfo packageInfo() {
        PackageInfo info = sPackageInfo;
        if (info == null) {
            Context context = AppContextProvider.get();
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("own package not found", e);
            }
            sPackageInfo = info;
        }
        return info;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }
}
