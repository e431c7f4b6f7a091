package app.core;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Reads a video's metadata with MediaMetadataRetriever, from a file path or a content uri.
 */
public final class VideoMetadataExtractor {
    public final Context context;

    public VideoMetadataExtractor(Context context) {
        this.context = context;
    }

    /** Throws IllegalArgumentException when the video cannot be read. */
    public final VideoMetadata extract(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(this.context, uri);
            }
            return new VideoMetadata(
                    intOf(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    intOf(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                    intOf(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                    longOf(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION),
                    intOf(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Releasing only frees the native reader; the metadata is already read.
            }
        }
    }

    private static int intOf(MediaMetadataRetriever retriever, int key) {
        return (int) longOf(retriever, key);
    }

    private static long longOf(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
