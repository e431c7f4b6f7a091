package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video events the app reports (an end-of-video call to action used, for example), written in
 * order on the log's own thread and sent as analytics events.
 */
public final class VideoEventLog {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final List<long[]> written = new ArrayList<>();

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    /** Writes one event; call on the executor. */
    public final void record(int eventId, short eventCode) {
        synchronized (this.written) {
            this.written.add(new long[]{eventId, eventCode});
        }
        EventBuilder event = new EventBuilder("fblite_video_cta_event");
        event.set("event_id", eventId);
        event.set("event_code", eventCode);
        Analytics2.log(event);
    }
}
