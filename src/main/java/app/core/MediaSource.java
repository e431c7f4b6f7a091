package app.core;

/**
 * One media file to upload: where it is, the ids the server knows it and its thumbnail by, its
 * type and origin, and the keys that tie its progress and result to the screen that asked.
 */
public final class MediaSource {
    /** Where a picked item came from, as the decode and tracking code tell them apart. */
    public static final Integer CAMERA = 1;
    public static final Integer GALLERY = 2;

    public String filePath;
    public String fileName;
    /** The id the server gives the media (a number, as text). */
    public String mediaId;
    public String thumbnailId;
    /** What the upload is for (an ActionType token, e.g. a file upload). */
    public Integer kind;
    /** 1 photo, 2 video. */
    public byte mediaType = 1;
    public UploadSource uploadSource = UploadSource.UNKNOWN;
    public String sessionKey;
    public String progressKey;
    /** The request id the upload's chunks are sent under. */
    public short requestToken;
    /** The handle the screen's upload listener knows this upload by. */
    public long handle;
    public boolean isVideo;

    /** The media id as a number, or -1 when there is none. */
    public final long mediaIdValue() {
        if (this.mediaId == null) {
            return -1;
        }
        try {
            return Long.parseLong(this.mediaId);
        } catch (NumberFormatException e) {
            return this.mediaId.hashCode();
        }
    }
}
