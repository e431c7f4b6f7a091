package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides whether a message push would duplicate one another app shows for the same user, and
 * caches the answers per user id (the primary and the secondary check each have their own map).
 */
public final class DedupeCache {
    public static final Map primaryResults = new ConcurrentHashMap<Long, DedupeResult>();
    public static final Map secondaryResults = new ConcurrentHashMap<Long, DedupeResult>();

    /**
     * A push is a duplicate when another enabled app signed with this app's certificate is
     * installed, since that app receives the same user's messages. The primary check
     * (StatusTokens.PLAIN) counts any such app; the secondary check
     * (StatusTokens.ENCRYPTED) counts only one that is currently running in the
     * foreground or background, i.e. one that can actually show the message now.
     */
    public static boolean shouldSuppress(Context context, long userId, Integer checkType) {
        if (userId == 0L) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String ownPackage = context.getPackageName();
        boolean runningOnly = StatusTokens.ENCRYPTED.equals(checkType);
        List<ApplicationInfo> installed = packageManager.getInstalledApplications(0);
        for (ApplicationInfo info : installed) {
            if (ownPackage.equals(info.packageName) || !info.enabled) {
                continue;
            }
            if (packageManager.checkSignatures(ownPackage, info.packageName) != PackageManager.SIGNATURE_MATCH) {
                continue;
            }
            if (!runningOnly || isRunning(context, info.packageName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRunning(Context context, String packageName) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService("activity");
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null
                : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList != null) {
                for (String name : process.pkgList) {
                    if (packageName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
