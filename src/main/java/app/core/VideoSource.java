package app.core;

import android.net.Uri;

/**
 * The video a player has open: where it comes from, its id and the surface it plays on.
 */
public final class VideoSource {
    public final Uri uri;
    public final String videoId;
    public final CaptionConfig sourceType;

    public VideoSource(Uri uri, String videoId, CaptionConfig sourceType) {
        this.uri = uri;
        this.videoId = videoId;
        this.sourceType = sourceType;
    }
}
