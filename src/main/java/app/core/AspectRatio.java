package app.core;

import java.util.EnumMap;
import java.util.Map;

/**
 * Logger of one video's playback events (play, pause, stall, sound...): each event is an analytics
 * event with the video's id and the fields the view gives.
 */
public final class AspectRatio {
    public static final String EVENT_NAME = "fblite_video_event";

    public final String videoId;
    public final String surface;

    public AspectRatio(String videoId, String surface) {
        this.videoId = videoId;
        this.surface = surface;
    }

    /** The name of a video event token. */
    public static String eventName(Integer event) {
        if (event == StatusTokens.PLAY) {
            return "requested_playing";
        }
        if (event == StatusTokens.START) {
            return "started_playing";
        }
        if (event == StatusTokens.RESUME) {
            return "unpaused";
        }
        if (event == StatusTokens.PAUSE) {
            return "paused";
        }
        if (event == StatusTokens.STALL) {
            return "stall";
        }
        if (event == StatusTokens.SOUND_ON) {
            return "sound_on";
        }
        if (event == StatusTokens.SOUND_OFF) {
            return "sound_off";
        }
        if (event == StatusTokens.ERROR) {
            return "error";
        }
        return "unknown";
    }

    public static void logEvent(AspectRatio logger, Integer event, EnumMap<LogKey, Object> params) {
        EventBuilder builder = new EventBuilder(EVENT_NAME);
        builder.set("event", eventName(event));
        builder.set("video_id", logger.videoId);
        builder.set("surface", logger.surface);
        for (Map.Entry<LogKey, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            builder.set(entry.getKey().key(), value instanceof Enum ? ((Enum) value).name().toLowerCase(java.util.Locale.US) : value);
        }
        Analytics2.log(builder);
    }

    /** Adds the viewability (when asked for and measured, 0 or more) before logging. */
    public static void logEventWithViewability(AspectRatio logger, Integer event, EnumMap<LogKey, Object> params, boolean withViewability, float viewability) {
        if (withViewability && viewability >= 0) {
            params.put(LogKey.VIEWABILITY, viewability);
        }
        logEvent(logger, event, params);
    }

    /** Positions in seconds and the view's size; negative positions and zero sizes are left out. */
    public static EnumMap<LogKey, Object> buildMap(float timePosition, float currentTime, float lastTime, int width, int height) {
        EnumMap<LogKey, Object> params = new EnumMap<>(LogKey.class);
        params.put(LogKey.VIDEO_TIME_POSITION, timePosition);
        if (currentTime >= 0) {
            params.put(LogKey.CURRENT_TIME, currentTime);
        }
        if (lastTime >= 0) {
            params.put(LogKey.LAST_TIME, lastTime);
        }
        if (width > 0 && height > 0) {
            params.put(LogKey.VIDEO_WIDTH, width);
            params.put(LogKey.VIDEO_HEIGHT, height);
        }
        return params;
    }
}
