package core;

import android.content.Context;

/**
 * The app's crash reporting config. With extra reporting on, soft errors are written as reports
 * too, not only crashes and ANRs.
 */
public final class CrashLogConfig extends BaseCrashLogConfig {
    public final boolean extraReportingEnabled;

    public CrashLogConfig(Context context, String reportUrl, boolean anrEnabled,
            boolean extraReportingEnabled) {
        super(context, reportUrl, anrEnabled);
        this.extraReportingEnabled = extraReportingEnabled;
    }
}
