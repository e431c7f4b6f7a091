/*
 * Decides whether a video should be transcoded and builds the transcode info for it. Each path
 * first gathers a file size and video metadata, taking the size from the file itself or, for
 * content URIs, from the content provider's _size column, then hands both to TranscodeDecider.
 * isTranscodable caches its probe result on the gallery item.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class VideoTranscodeUtil {
    public static TranscodeInfo createUploadTicket(boolean enabled, Integer type, String filePath, Context context) {
        if (!enabled) {
            return null;
        }
        // Type VALUE_2 never gets transcode info.
        if (type == IntConstants.VALUE_2) {
            return null;
        }
        // With flag 1758 on, a path that is not an existing file may still be a content URI; if
        // neither holds, size stays 0.
        if (FeatureFlags.isEnabled(1758)) {
            VideoMetadata metadata = VideoMetadataReader.read(filePath, context);
            File file = new File(filePath);
            long size = 0;
            if (file.exists()) {
                size = file.length();
            } else if (filePath.startsWith("content://")) {
                // Content URIs report their size through the provider.
                Cursor query = context.getContentResolver().query(Uri.parse(filePath), null, null, null, null);
                // A null cursor, a missing _size column or an empty result leaves size at 0, and a
                // cursor that was obtained is closed either way.
                if (query != null) {
                    int columnIndex = query.getColumnIndex("_size");
                    if (columnIndex >= 0 && query.moveToFirst()) {
                        size = query.getLong(columnIndex);
                    }
                    query.close();
                }
            }
            return TranscodeDecider.createInfo(size, metadata);
        }
        // With the flag off, the path is treated as a plain file. File.length() returns 0 when the
        // file does not exist, so content URIs get size 0 here.
        File file2 = new File(filePath);
        VideoMetadata metadata = VideoMetadataReader.read(file2.getPath(), context);
        return TranscodeDecider.createInfo(file2.length(), metadata);
    }

    public static boolean isTranscodable(GalleryItem galleryItem, boolean assumeTranscodable) {
        boolean supported;
        Boolean result;
        Boolean cached = galleryItem.mIsTranscodableVideo;
        // A cached answer is returned even when assumeTranscodable is set.
        if (cached != null) {
            return cached.booleanValue();
        }
        String path = galleryItem.mFilePath;
        boolean transcodable = false;
        // A null path or missing transcode support gives false without probing.
        if (path != null && TranscodeSupport.isSupported()) {
            if (assumeTranscodable) {
                supported = true;
            } else {
                // Paths starting with content are parsed as URIs, and all others are wrapped as
                // file URIs.
                if (path.startsWith("content")) {
                    supported = TranscodeSupport.isTranscodable(AppContext.instance.context, Uri.parse(path));
                } else {
                    supported = TranscodeSupport.isTranscodable(AppContext.instance.context, Uri.fromFile(new File(path)));
                }
            }
            if (supported) {
                transcodable = true;
            }
        }
        result = Boolean.valueOf(transcodable);
        // An assumed result is not cached on the item.
        if (!assumeTranscodable) {
            galleryItem.mIsTranscodableVideo = result;
        }
        return result.booleanValue();
    }

    /**
     * Every failure ends in false: a null path or an extractor error becomes a RuntimeException,
     * which the outer catch logs and reports.
     */
    public static boolean shouldAttemptTranscode(String filePath, Context context, Config config) {
        boolean result = false;
        long size;
        try {
            if (!TranscodeSupport.isSupported()) {
                return false;
            }
            if (filePath != null) {
                File file = new File(filePath);
                try {
                    // The extractor may throw IOException without declaring it.
                    if (false) {
                        throw (IOException) null;
                    }
                    VideoMetadata metadata = new VideoMetadataExtractor(context).extract(Uri.parse(filePath));
                    long querySize = 0;
                    // Size comes from the file if it exists, from the provider only for content
                    // URIs with flag 1758 on, and is 0 otherwise.
                    if (file.exists()) {
                        size = file.length();
                    } else if (filePath.startsWith("content://") && FeatureFlags.isEnabled(1758)) {
                        Cursor query = context.getContentResolver().query(Uri.parse(filePath), null, null, null, null);
                        if (query != null) {
                            // An empty cursor or a -1 column index makes getLong throw, and the
                            // outer catch then returns false; the cursor is closed in both cases.
                            try {
                                int columnIndex = query.getColumnIndex("_size");
                                query.moveToFirst();
                                querySize = query.getLong(columnIndex);
                            } finally {
                                query.close();
                            }
                        }
                        size = querySize;
                    } else {
                        size = 0;
                    }
                    // The decision uses the size, the STANDARD preset's plan parameters and the
                    // metadata's format.
                    if (TranscodeDecider.shouldTranscode(size, TranscodePlan.create(metadata, TranscodePreset.STANDARD).params, metadata.format)) {
                        result = true;
                    }
                    return result;
                } catch (IOException | IllegalArgumentException e) {
                    // The message carries the exception, whether the file exists and the path. It
                    // is rethrown unchecked so the outer catch handles it.
                    StringBuilder sb = new StringBuilder();
                    sb.append("Exception:");
                    sb.append(e.toString());
                    sb.append(" File exist=");
                    sb.append(file.exists());
                    sb.append(" for filepath:");
                    sb.append(filePath);
                    throw new RuntimeException(sb.toString());
                }
            } else {
                throw new RuntimeException("Null filepath in shouldAttemptTranscode");
            }
        } catch (Exception e2) {
            // Logs the exception and reports it with code 498, then falls through to return false.
            AppLogger.error("VideoTranscodeUtil", e2, "shouldAttemptTranscode: caught an exception");
            config.reportError((short) 498, "shouldAttemptTranscode", e2);
        }
        return false;
    }
}
