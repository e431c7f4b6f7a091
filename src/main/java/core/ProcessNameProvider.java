package core;

import android.app.Application;
import android.os.Build;

/**
 * The full name of this process, read once. processName is null when it can't be found.
 */
public final class ProcessNameProvider {
    private static volatile ProcessNameProvider sInstance;

    public final String processName;

    ProcessNameProvider(String processName) {
        this.processName = processName;
    }

    public static ProcessNameProvider getInstance() {
        if (sInstance == null) {
            synchronized (ProcessNameProvider.class) {
                if (sInstance == null) {
                    sInstance = new ProcessNameProvider(readProcessName());
                }
            }
        }
        return sInstance;
    }

    /** From API 28 the platform tells; before that, /proc/self/cmdline up to its first NUL. */
    static String readProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return ProcessInfo.readCmdline();
    }
}
