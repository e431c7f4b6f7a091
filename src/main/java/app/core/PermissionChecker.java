package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Permission checks and resource lookups that work on every API level.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission. */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
