package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Keeps the app icon's unread badge in step with the count the server sends. Launchers that read
 * the BADGE_COUNT_UPDATE broadcast get it directly; from Android 8 on the count also travels on
 * each notification through the BadgeUpdater.
 */
public final class BadgeRegistry {
    private static BadgeRegistry instance;

    public final BadgeUpdater updater = new BadgeUpdater();
    /** Last count sent; -1 before the first. */
    public int lastCount = -1;

    public static synchronized BadgeRegistry getInstance() {
        if (instance == null) {
            instance = new BadgeRegistry();
        }
        return instance;
    }

    /**
     * Broadcasts the count when it changed, or always when force is set (logout resets it to 0).
     */
    public static void update(BadgeRegistry registry, Context context, int count, boolean force) {
        int badgeCount = Math.max(0, count);
        synchronized (registry) {
            if (!force && badgeCount == registry.lastCount) {
                return;
            }
            registry.lastCount = badgeCount;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcherActivity = launch == null ? null : launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcherActivity != null) {
            intent.putExtra("badge_count_class_name", launcherActivity.getClassName());
        }
        context.sendBroadcast(intent);
    }

    /**
     * The updater for notifications, or null before Android 8, where notifications carry no badge.
     */
    public static BadgeUpdater getUpdater(BadgeRegistry registry, Context context) {
        return Build.VERSION.SDK_INT >= 26 ? registry.updater : null;
    }
}
