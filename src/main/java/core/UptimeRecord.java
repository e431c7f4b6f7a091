package core;

/**
 * The previous process's stored uptime, posted on the event bus at start; delivered, it is logged
 * as an analytics event.
 */
public final class UptimeRecord implements Runnable {
    public final long uptimeNanos;
    public final boolean everForeground;
    public final boolean startedInBackground;

    public UptimeRecord(long uptimeNanos, boolean everForeground, boolean startedInBackground) {
        this.uptimeNanos = uptimeNanos;
        this.everForeground = everForeground;
        this.startedInBackground = startedInBackground;
    }

    @Override
    public void run() {
        AnalyticsEvent event = new AnalyticsEvent("fblite_process_uptime");
        event.addLong("uptime_nanos", uptimeNanos);
        event.putBool("ever_fg", everForeground);
        event.putBool("bg_start", startedInBackground);
        AnalyticsEvent.log(event, app.core.ActionType.DEFAULT);
    }
}
