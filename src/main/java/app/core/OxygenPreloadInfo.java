package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How this app came onto the device, for the preload status event (message 115): the app
 * manager's packages and SDK level and who installed this app (baseParams), which of the app and
 * the app manager are system (preloaded) packages (listParams), and the preload id the app
 * manager declares in its meta-data ("preload_id"), if any.
 */
public final class OxygenPreloadInfo {
    public final Context context;
    public final Map<String, String> baseParams = new HashMap<>();
    /** Lists of package names by parameter name. */
    public final Map listParams = new HashMap<>();

    public OxygenPreloadInfo(Context context) {
        this.context = context;
        PackageManager pm = context.getPackageManager();
        AppManagerStatus status = new PackageSdkChecker(context, pm).getAppManagerStatus();
        baseParams.put("app_manager_package", String.valueOf(status.primaryPackage));
        baseParams.put("settings_package", String.valueOf(status.secondaryPackage));
        baseParams.put("sdk_level", String.valueOf(status.sdkLevel));
        baseParams.put("installer", String.valueOf(pm.getInstallerPackageName(context.getPackageName())));
        List<String> system = new ArrayList<>();
        for (String name : new String[]{context.getPackageName(), status.primaryPackage}) {
            if (name == null) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(name, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    system.add(name);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log2.warn("OxygenPreloadInfo", "package gone: " + name);
            }
        }
        listParams.put("system_packages", system);
    }

    public String getPreloadId() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(PackageSdkChecker.APP_MANAGER_PACKAGE, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("preload_id");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
