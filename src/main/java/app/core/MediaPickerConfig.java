package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON extra of a multi-picker command: the album to open or take media from
 * ("album_type", "album_id"), its name ("album_name"), media ids to preselect
 * ("preselected_ids") and whether the camera opens instead of the gallery ("open_camera").
 * Absent or malformed JSON gives no album, no preselection and the gallery.
 */
public final class MediaPickerConfig {
    public AlbumKey album;
    public String albumName;
    public final List preselectedIds = new ArrayList();
    public boolean opensCamera;

    public MediaPickerConfig(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("album_id")) {
                this.album = new AlbumKey(object.optString("album_type", ""), object.optString("album_id", ""));
            }
            this.albumName = object.optString("album_name", null);
            this.opensCamera = object.optBoolean("open_camera", false);
            JSONArray ids = object.optJSONArray("preselected_ids");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    this.preselectedIds.add(Long.valueOf(ids.getLong(i)));
                }
            }
        } catch (JSONException e) {
            AppLogger.warn("MediaPickerConfig", "bad picker json: " + e.getMessage());
        }
    }
}
