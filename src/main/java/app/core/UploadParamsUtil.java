package app.core;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.facebook.litf.testing.TestRun;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters that describe a file to upload, and finds the upload service's access
 * token in the app's settings.
 */
public final class UploadParamsUtil {
    /** The settings key of the upload service's access token; a test run may set the property. */
    public static final String TOKEN_SETTING = "upload_access_token";
    public static final String TOKEN_PROPERTY = "facebook.lite.UploadAccessToken";

    private UploadParamsUtil() {
    }

    private static Map baseParams(String key, String path, File file) {
        Map params = new HashMap();
        params.put("upload_key", key);
        params.put("file_name", file != null ? file.getName() : path);
        params.put("file_size", String.valueOf(file != null ? file.length() : 0L));
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType != null) {
            params.put("mime_type", mimeType);
        }
        return params;
    }

    /** The description of an upload through the gateway: the file and the session's user. */
    public static Map buildUploadContext(CallSession session, String key, Context context, String path, File file) {
        Map params = baseParams(key, path, file);
        if (session != null) {
            params.put("user_id", String.valueOf(session.getUserId()));
        }
        return params;
    }

    /**
     * The description of a video to upload: the file, and the duration, width and height its
     * metadata gives (left out when it cannot be read). The sender names the client the upload is
     * for; the description does not depend on it.
     */
    public static Map buildVideoParams(PacketSender sender, String key, Context context, String path, File file) {
        Map params = baseParams(key, path, file);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file != null ? file.getPath() : path);
            putIfSet(params, "duration_ms", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            putIfSet(params, "width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            putIfSet(params, "height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // An unreadable file is still described by its name and size.
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing is held once release has been tried.
            }
        }
        return params;
    }

    private static void putIfSet(Map params, String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
    }

    /**
     * The access token for uploadKey's upload from the settings, or the test run's property;
     * null when neither is set. One token serves every media type.
     */
    public static String getAccessToken(String uploadKey, Integer mediaType) {
        String token = Config2.getString(TOKEN_SETTING, null);
        if (token == null || token.isEmpty()) {
            token = TestRun.getProperty(TOKEN_PROPERTY);
        }
        return token == null || token.isEmpty() ? null : token;
    }
}
