package app.core;

import android.net.Uri;

/**
 * Content uris of the app manager's first-party settings provider: one settings row per app,
 * addressed by the app's package name.
 */
public final class FirstPartyUris {
    public static final String AUTHORITY = PackageSdkChecker.APP_MANAGER_PACKAGE + ".firstparty.settings";

    private FirstPartyUris() {
    }

    /** The settings row of packageName. */
    public static Uri buildSettingsUri(String packageName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath("settings").appendPath(packageName).build();
    }

    /** The managed-app answer for packageName. */
    public static Uri buildManagedUri(String packageName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath("is_managed").appendPath(packageName).build();
    }
}
