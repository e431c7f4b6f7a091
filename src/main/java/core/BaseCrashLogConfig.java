package core;

import android.content.Context;

/**
 * What the crash reporter needs to know: the context it writes with, where reports are sent and
 * whether ANR detection is enabled.
 */
public class BaseCrashLogConfig {
    public final Context context;
    public final String reportUrl;
    public final boolean anrEnabled;

    public BaseCrashLogConfig(Context context, String reportUrl, boolean anrEnabled) {
        this.context = context;
        this.reportUrl = reportUrl;
        this.anrEnabled = anrEnabled;
    }
}
