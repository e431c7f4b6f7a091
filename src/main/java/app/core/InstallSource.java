package app.core;

import android.content.Context;

/**
 * Where this app was installed from: the installer package the package manager recorded, or null
 * when none was recorded (a side-loaded install). Read once, when the class is first used.
 */
public final class InstallSource {
    public static volatile String name = read();

    private InstallSource() {
    }

    private static String read() {
        try {
            Context context = AppContextHolder.get();
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException | IllegalStateException e) {
            // No such package, or the application is not set up yet.
            return null;
        }
    }
}
