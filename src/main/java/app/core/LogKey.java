package app.core;

/**
 * Fields of a video event.
 */
public enum LogKey {
    VIDEO_TIME_POSITION,
    CURRENT_TIME,
    LAST_TIME,
    VIDEO_WIDTH,
    VIDEO_HEIGHT,
    STALL_TIME,
    STALL_COUNT,
    REQUESTED_PLAYING_STATE,
    STREAMING_FORMAT,
    REPRESENTATION_ID,
    DEBUG_REASON,
    RESOURCE_URL,
    ERROR_USER_INFO,
    VIEWABILITY;

    /** The field's name in the logged event. */
    public final String key() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
