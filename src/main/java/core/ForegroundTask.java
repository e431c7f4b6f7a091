package core;

import java.util.concurrent.TimeUnit;

import app.core.ActionType;
import app.core.AppForegroundState;

/**
 * Samples the ForegroundMonitor every interval for a limited duration (both in unit), logging each
 * sample. ForegroundScheduler repeats it and stops it when the duration is over.
 */
public final class ForegroundTask implements Runnable {
    public final int duration;
    public final int interval;
    public final TimeUnit unit;

    public ForegroundTask(int duration, int interval, TimeUnit unit) {
        this.duration = duration;
        this.interval = interval;
        this.unit = unit;
    }

    @Override
    public void run() {
        ForegroundMonitor monitor = ForegroundMonitor.sInstance;
        AnalyticsEvent event = new AnalyticsEvent("fblite_foreground_monitor");
        event.putBool("fg", AppForegroundState.state.get());
        if (monitor != null) {
            synchronized (monitor) {
                event.putInt("fg_count", monitor.foregroundCount);
                event.putInt("bg_count", monitor.backgroundCount);
                event.addLong("last_change_ms", monitor.lastChangeMs);
            }
        }
        AnalyticsEvent.log(event, ActionType.PERIODIC);
    }
}
