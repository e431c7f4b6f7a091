// Stand-in for the debugging runtime of an on-device IDE: the real class streams this app's log
// to that IDE's debugger process. No such host program exists here, so the stand-in streams
// nothing: it only records which context asked and which host package it named.
package adrt;

import android.content.Context;
import android.content.pm.PackageManager;

/** Records the debug host a screen names; it streams no log. */
public final class ADRTLogCatReader {
    private static Context sContext;
    private static String sDebuggerPackage;

    private ADRTLogCatReader() {
    }

    /** Remembers the application context and the host package; called from onCreate. */
    public static synchronized void onContext(Context context, String debuggerPackage) {
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebuggerPackage = debuggerPackage;
    }

    /** The host package last named, or null when none was. */
    public static synchronized String getDebuggerPackage() {
        return sDebuggerPackage;
    }

    /** True when the named host program is installed on this device. */
    public static synchronized boolean isHostInstalled() {
        if (sContext == null || sDebuggerPackage == null) {
            return false;
        }
        try {
            sContext.getPackageManager().getPackageInfo(sDebuggerPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
