package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Reads a video's metadata by path (a file path or a content uri); null when it cannot be read.
 */
public final class VideoMetadataReader {
    private VideoMetadataReader() {
    }

    public static VideoMetadata read(String path, Context context) {
        if (path == null) {
            return null;
        }
        Uri uri = path.startsWith("content") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            return new VideoMetadataExtractor(context).extract(uri);
        } catch (RuntimeException e) {
            AppLogger.error("VideoMetadataReader", e, "unable to read video metadata of " + path);
            return null;
        }
    }
}
