package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

/**
 * Finds the app manager on the device and the settings SDK level it declares (its application
 * meta-data "sdk_level"), so the settings commands run only against a manager that supports them.
 */
public final class PackageSdkChecker {
    public static final String APP_MANAGER_PACKAGE = "com.facebook.appmanager";
    public static final String SDK_LEVEL_KEY = "sdk_level";

    public final Context context;
    public final PackageManager packageManager;

    public PackageSdkChecker(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    /** The installed app manager package, or null. */
    public String getAppManagerPackage() {
        try {
            packageManager.getPackageInfo(APP_MANAGER_PACKAGE, 0);
            return APP_MANAGER_PACKAGE;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public AppManagerStatus getAppManagerStatus() {
        String primary = getAppManagerPackage();
        ProviderInfo provider = packageManager.resolveContentProvider(FirstPartyUris.AUTHORITY, 0);
        String secondary = provider == null ? null : provider.packageName;
        int level = 0;
        if (primary != null) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(primary, PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    level = metaData.getInt(SDK_LEVEL_KEY, 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                level = 0;
            }
        }
        return new AppManagerStatus(primary, secondary, level);
    }

    /** Whether an app manager is installed whose settings SDK is at least level. */
    public boolean supportsSdk(int level) {
        AppManagerStatus status = getAppManagerStatus();
        return status.primaryPackage != null && status.sdkLevel >= level;
    }
}
