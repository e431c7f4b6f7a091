package core;

import app.core.ActionType;
import app.core.AppForegroundState;
import app.core.Clock;

/**
 * Logs each change of the app's foreground state, with the time since process start.
 */
public final class ForegroundListener implements AppForegroundState.Listener {
    @Override
    public void onForegroundChanged(boolean foreground) {
        AnalyticsEvent event = new AnalyticsEvent("fblite_foreground_change");
        event.putBool("fg", foreground);
        event.addLong("time_since_start_ms", Clock.now());
        AnalyticsEvent.log(event, ActionType.DEFAULT);
    }
}
