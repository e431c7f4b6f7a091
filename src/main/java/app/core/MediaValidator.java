package app.core;

import java.io.File;

/**
 * Decides whether a gallery item may be selected under a picker's SelectionConfig.
 */
public final class MediaValidator {
    private MediaValidator() {
    }

    /**
     * True when the item is valid, its kind is allowed by both kind masks (see SelectionConfig;
     * 0 allows every kind) and, for a video, its size is within maxVideoMb (0 means no limit).
     * With checkFile the file must also exist; with requireDuration a video must have one.
     */
    public static boolean validate(GalleryItem item, boolean checkFile, short kinds, short kinds2, int maxVideoMb, boolean requireDuration) {
        if (item == null || !item.isValid()) {
            return false;
        }
        int kind = item.isVideo() ? SelectionConfig.VIDEOS : SelectionConfig.PHOTOS;
        if ((kinds != 0 && (kinds & kind) == 0) || (kinds2 != 0 && (kinds2 & kind) == 0)) {
            return false;
        }
        if (checkFile && item.mFilePath != null && !item.mFilePath.startsWith("content") && !new File(item.mFilePath).isFile()) {
            return false;
        }
        if (item.isVideo()) {
            long size = item.mSizeBytes > 0 ? item.mSizeBytes : (item.mFilePath == null ? 0 : new File(item.mFilePath).length());
            if (maxVideoMb > 0 && size > maxVideoMb * 1024L * 1024L) {
                return false;
            }
            if (requireDuration && item.mDurationMs <= 0) {
                return false;
            }
        }
        return true;
    }
}
