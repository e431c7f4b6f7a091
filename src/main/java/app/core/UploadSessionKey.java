package app.core;

/**
 * Builds the key that names one video upload session from where the video came from, the
 * upload's key and the file's hash.
 */
public final class UploadSessionKey {
    public UploadSource source;
    public String key;
    public Object hash;

    /** "source-key-hash"; a part left unset shows as "null". */
    public final String build() {
        return this.source + "-" + this.key + "-" + this.hash;
    }
}
