package app.core;

import android.media.MediaExtractor;

/**
 * The extractor positioned on the track being read; it gives each sample's flags.
 */
public final class MediaFormatHolder {
    public final MediaExtractor format;

    public MediaFormatHolder(MediaExtractor format) {
        this.format = format;
    }
}
