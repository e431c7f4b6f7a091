package app.core;

/**
 * A gallery item as the picker hands it on: the user's rotation, the trim range of a video, and
 * where and in which picker session it was chosen.
 */
public class TrimmedClip extends GalleryItem {
    private static final long serialVersionUID = 1L;

    public int mUserRotateDegree;
    /** Trim range of a video in milliseconds; -1 means untrimmed. */
    public long mTrimStartMs = -1;
    public long mTrimEndMs = -1;
    public UploadSource mUploadSource = UploadSource.GALLERY;
    public String mSelectedCreationSessionId;

    public TrimmedClip(int uploadId, String filePath, String mimeType, ItemType itemType, long dateTaken) {
        super(uploadId, filePath, mimeType, itemType, dateTaken);
    }
}
