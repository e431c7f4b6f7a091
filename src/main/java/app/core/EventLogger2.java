package app.core;

import java.util.Collection;
import java.util.List;

/**
 * Logs module download attempts as analytics events ("fblite_module_download"): starts, timed
 * steps and completions, with the modules they concern. It keeps its event log itself.
 */
public final class EventLogger2 {
    public static final String EVENT_NAME = "fblite_module_download";

    public final EventLogger2 getEventLog() {
        return this;
    }

    /**
     * One step: its type (5 start, 3 use case, 8 request), outcome code, success, elapsed
     * milliseconds, the modules (may be null) and an optional detail.
     */
    public final void log(byte eventType, int outcome, boolean success, long elapsedMs, Collection<String> modules, String detail) {
        Analytics2 event = new Analytics2(EVENT_NAME)
                .addExtra("event_type", (int) eventType)
                .addExtra("outcome", outcome)
                .addBoolean("success", success)
                .addLong("duration_ms", elapsedMs);
        if (modules != null) {
            event.addString("modules", String.join(",", modules));
        }
        if (detail != null) {
            event.addString("detail", detail);
        }
        Analytics2.logWithType(event, ActionType.DEFAULT);
    }

    /**
     * The completion of a request: its outcome and time, the modules and, entry for entry, the
     * attempts each module took; the two extras are logged when present.
     */
    public final void logCompletion(boolean success, int outcome, long elapsedMs, List<String> modules, Long firstExtra, Long secondExtra, List attemptCounts) {
        Analytics2 event = new Analytics2(EVENT_NAME)
                .addBoolean("completed", true)
                .addExtra("outcome", outcome)
                .addBoolean("success", success)
                .addLong("duration_ms", elapsedMs);
        if (modules != null) {
            event.addString("modules", String.join(",", modules));
        }
        if (attemptCounts != null) {
            event.addString("attempt_counts", attemptCounts.toString());
        }
        if (firstExtra != null) {
            event.addLong("first_extra", firstExtra);
        }
        if (secondExtra != null) {
            event.addLong("second_extra", secondExtra);
        }
        Analytics2.logWithType(event, ActionType.DEFAULT);
    }
}
