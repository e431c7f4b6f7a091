package app.core;

import java.io.File;
import java.io.Serializable;

/**
 * A photo or video of the device's media store as the picker lists it: its media store id, file,
 * type, date and size.
 */
public class GalleryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The media store row id; thumbnails and content uris are looked up by it. */
    public int mUploadId;
    public String mFilePath;
    public String mMimeType;
    public ItemType mItemType;
    /** When the item was taken or added, in milliseconds; the picker lists newest first. */
    public long mDateTaken;
    public long mDurationMs;
    public long mSizeBytes;
    public int mWidth;
    public int mHeight;
    /** Cached answer of VideoTranscodeUtil.isTranscodable; null until asked. */
    public Boolean mIsTranscodableVideo;
    /** 1-based place in the selection; 0 selectable and not selected; -1 inert. */
    public int mSelectedOrder;

    public GalleryItem(int uploadId, String filePath, String mimeType, ItemType itemType, long dateTaken) {
        this.mUploadId = uploadId;
        this.mFilePath = filePath;
        this.mMimeType = mimeType;
        this.mItemType = itemType;
        this.mDateTaken = dateTaken;
    }

    public final boolean isVideo() {
        return this.mItemType == ItemType.VIDEO || (this.mMimeType != null && this.mMimeType.startsWith("video/"));
    }

    /** A photo or video can be picked when its file is there; a video also needs a duration. */
    public boolean isValid() {
        if (this.mItemType != ItemType.PHOTO && this.mItemType != ItemType.VIDEO) {
            return false;
        }
        if (this.mFilePath == null || (!this.mFilePath.startsWith("content") && !new File(this.mFilePath).exists())) {
            return false;
        }
        return !isVideo() || this.mDurationMs > 0;
    }

    public final void setSelectedOrder(int order) {
        this.mSelectedOrder = order;
    }

    public final long getId() {
        return this.mUploadId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GalleryItem)) {
            return false;
        }
        GalleryItem other = (GalleryItem) obj;
        return this.mUploadId == other.mUploadId && this.mItemType == other.mItemType;
    }

    @Override
    public int hashCode() {
        return this.mUploadId * 31 + (this.mItemType == null ? 0 : this.mItemType.ordinal());
    }
}
