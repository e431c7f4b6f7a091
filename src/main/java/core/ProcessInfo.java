package core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * This process's name. getFullProcessName gives it as Android does ("com.example:remote");
 * getProcessName gives the part after the package's ':' and "" for the main process. The name is
 * looked up once and cached.
 */
public final class ProcessInfo {
    private static volatile String sFullName;
    private static volatile boolean sLookedUp;

    /** Looks the name up now, so later calls answer from the cache. */
    public static void init(Context context) {
        getFullProcessName(context);
    }

    /** The full process name, or null when it can't be found. */
    public static String getFullProcessName(Context context) {
        if (!sLookedUp) {
            synchronized (ProcessInfo.class) {
                if (!sLookedUp) {
                    sFullName = lookUp(context);
                    sLookedUp = true;
                }
            }
        }
        return sFullName;
    }

    /**
     * "" for the package's main process (or when the name is unknown), the suffix after
     * "package:" for its other processes, and the full name for any other.
     */
    public static String getProcessName(Context context) {
        String full = getFullProcessName(context);
        if (full == null) {
            return "";
        }
        String packageName = context.getPackageName();
        if (full.equals(packageName)) {
            return "";
        }
        if (full.startsWith(packageName + ":")) {
            return full.substring(packageName.length() + 1);
        }
        return full;
    }

    /** Tries the activity manager's process list, then the platform's answer, then cmdline. */
    private static String lookUp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && name.length() != 0) {
                return name;
            }
        }
        return readCmdline();
    }

    /** The name from /proc/self/cmdline, up to its first NUL; null when unreadable or empty. */
    static String readCmdline() {
        byte[] buffer = new byte[256];
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            int length = in.read(buffer);
            if (length <= 0) {
                return null;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
