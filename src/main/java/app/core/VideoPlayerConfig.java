package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player settings a play-video command carries as JSON: the command id to run when the video
 * ends ("next_video_id", which plays the next video; 0 is none) and whether the player shows its
 * controls ("show_controls"). Absent or malformed JSON gives neither.
 */
public final class VideoPlayerConfig {
    public final Short nextVideoId;
    public final boolean showControls;

    public VideoPlayerConfig(String json) {
        short next = 0;
        boolean controls = true;
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject object = new JSONObject(json);
                next = (short) object.optInt("next_video_id", 0);
                controls = object.optBoolean("show_controls", true);
            } catch (JSONException e) {
                AppLogger.warn("VideoPlayerConfig", "bad player config: " + e.getMessage());
            }
        }
        this.nextVideoId = next;
        this.showControls = controls;
    }
}
