package app.core;

/**
 * Logs what the user does in one media picker session (previews, selections, counts) as
 * analytics events tagged with the session, the surface the media goes to and its source.
 */
public final class ActionTracker {
    public static final String EVENT_NAME = "media_picker_action";

    public final String sessionId;
    public final String destinationSurface;
    public final Integer source;

    public ActionTracker(String sessionId, String destinationSurface, Integer source) {
        this.sessionId = sessionId;
        this.destinationSurface = destinationSurface;
        this.source = source;
    }

    /** A new event of this session for the given action. */
    public static EventBuilder newEvent(ActionTracker tracker, Integer action) {
        EventBuilder event = new EventBuilder(EVENT_NAME);
        event.set("action", action);
        event.set("session_id", tracker.sessionId);
        event.set("destination_surface", tracker.destinationSurface);
        event.set("media_source", tracker.source);
        return event;
    }

    public static void post(ActionTracker tracker, EventBuilder event) {
        Analytics2.log(event);
    }

    private void logItem(Integer action, int position, boolean isVideo) {
        EventBuilder event = newEvent(this, action);
        event.set("position", position);
        event.set("is_video", isVideo);
        post(this, event);
    }

    public final void logPreview(int position, boolean isVideo) {
        logItem(ActionType.ONE, position, isVideo);
    }

    public final void logSelect(int position, boolean isVideo) {
        logItem(ActionType.INITIAL, position, isVideo);
    }

    public final void logDeselect(int position, boolean isVideo) {
        logItem(ActionType.NONE, position, isVideo);
    }

    /** The photos and videos handed on when the picker closes. */
    public final void logCounts(int photos, int videos) {
        EventBuilder event = newEvent(this, ActionType.ON);
        event.set("photo_count", photos);
        event.set("video_count", videos);
        post(this, event);
    }

    /** The photos and videos chosen from the preview. */
    public final void logItemsSelected(int photos, int videos) {
        logCounts(photos, videos);
    }
}
