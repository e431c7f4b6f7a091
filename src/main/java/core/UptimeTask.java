package core;

import app.core.AppForegroundState;
import app.core.BackgroundState;
import app.core.PrefStore;

/**
 * The periodic uptime poll: stores how long this process has run and whether it was ever in the
 * foreground, so the next start can report it (ClientApplication.initUptimeReporter).
 */
public final class UptimeTask implements Runnable {
    @Override
    public void run() {
        PrefStore.putLong("process_uptime_nanos", System.nanoTime() - Uptime.startTime);
        PrefStore.putBoolean("process_uptime_ever_foreground", AppForegroundState.everForeground);
        PrefStore.putBoolean("process_uptime_started_in_background", BackgroundState.isBackground());
    }
}
