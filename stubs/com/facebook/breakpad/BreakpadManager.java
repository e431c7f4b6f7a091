// Stands in for the maker's native crash (minidump) library's Java entry point. Only the members
// the app calls; the native side is not available here, so install keeps the settings it is given
// and the minidump flags, version and custom data are stored and read back.
package com.facebook.breakpad;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class BreakpadManager {
    public static volatile File mCrashDirectory;
    public static volatile String mNativeLibraryName;

    private static String sDumpDirectory;
    private static long sMaxMinidumpSize;
    private static long sMinidumpFlags;
    private static int sVersionCode;
    private static String sVersionName;
    private static final Map<String, String> sCustomData = new HashMap<>();

    public static synchronized void install(String dumpDirectory, String extra1, String extra2,
            int maxMinidumpSize) {
        sDumpDirectory = dumpDirectory;
        sMaxMinidumpSize = maxMinidumpSize;
    }

    public static synchronized String getDumpDirectory() {
        return sDumpDirectory;
    }

    public static synchronized long getMaxMinidumpSize() {
        return sMaxMinidumpSize;
    }

    public static synchronized long getMinidumpFlags() {
        return sMinidumpFlags;
    }

    public static synchronized void setMinidumpFlags(long flags) {
        sMinidumpFlags = flags;
    }

    public static synchronized void setVersionInfo(int versionCode, String versionName) {
        sVersionCode = versionCode;
        sVersionName = versionName;
    }

    public static synchronized int getVersionCode() {
        return sVersionCode;
    }

    public static synchronized String getVersionName() {
        return sVersionName;
    }

    public static synchronized void setCustomData(String key, String value) {
        sCustomData.put(key, value);
    }

    public static synchronized String getCustomData(String key) {
        return sCustomData.get(key);
    }
}
