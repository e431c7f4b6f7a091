package core;

import app.core.AppContextHolder;

import android.content.Context;

import java.io.File;

/**
 * Once-per-process flags of crash reporting setup, and the ANR config it hands out.
 */
public final class CrashSetup {
    /** Set when native crash reporting setup has run. */
    public static boolean done;
    /** Set when Java error reporting setup has run. */
    public static boolean errorReportingStarted;
    public static final AnrConfig anrConfig = new AnrConfig();

    /** Reports can only be kept when the app has a writable files directory. */
    public static boolean isEligible() {
        Context context = AppContextHolder.application;
        if (context == null) {
            return false;
        }
        File dir = context.getFilesDir();
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
