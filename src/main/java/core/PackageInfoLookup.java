package core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The package manager and this app's own info, used together to look up and verify the installed
 * package.
 */
public final class PackageInfoLookup {
    public final PackageManager packageManager;
    public final ApplicationInfo applicationInfo;

    public PackageInfoLookup(PackageManager packageManager, ApplicationInfo applicationInfo) {
        this.packageManager = packageManager;
        this.applicationInfo = applicationInfo;
    }
}
