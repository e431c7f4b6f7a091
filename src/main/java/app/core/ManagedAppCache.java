package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;

/**
 * Whether the app manager manages this app, cached in the enabled state of ManagedAppFlag with
 * the time of the last check in preferences; the cache holds for cacheTtlMs (extendedCacheTtlMs
 * when the manager's SDK is level 9 or later).
 */
public final class ManagedAppCache {
    public static final long cacheTtlMs = 24L * 60L * 60L * 1000L;
    public static final long extendedCacheTtlMs = 7L * cacheTtlMs;
    private static ManagedAppCache instance;

    public final Context context;
    public final PackageManager packageManager;
    public final PackageSdkChecker sdkChecker;
    public final ComponentName component;
    public final SharedPreferences prefs;

    private ManagedAppCache(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.sdkChecker = new PackageSdkChecker(context, packageManager);
        this.component = new ComponentName(context, ManagedAppFlag.class);
        this.prefs = context.getSharedPreferences("is_managed_app_cache", Context.MODE_PRIVATE);
    }

    public static synchronized ManagedAppCache getInstance(Context context) {
        if (instance == null) {
            instance = new ManagedAppCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks the app manager (a blocking provider call, never on the UI thread) and caches the
     * answer with the time it came.
     */
    public boolean queryManaged() {
        boolean managed = false;
        Cursor cursor = context.getContentResolver().query(FirstPartyUris.buildManagedUri(context.getPackageName()),
                new String[]{"is_managed"}, null, null, null);
        if (cursor != null) {
            try {
                managed = cursor.moveToFirst() && cursor.getInt(0) != 0;
            } finally {
                cursor.close();
            }
        }
        synchronized (this) {
            packageManager.setComponentEnabledSetting(component,
                    managed ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            prefs.edit().putLong("/is_managed_app_cache/is_managed_app_last_check", System.currentTimeMillis()).apply();
        }
        return managed;
    }
}
