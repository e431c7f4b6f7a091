package app.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the device's photos and videos from the media store for the picker, newest first.
 */
public final class MediaQuery {
    private static final String[] IMAGE_COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT};
    private static final String[] VIDEO_COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION};

    private MediaQuery() {
    }

    /** The media store uri of the clip's row, in the images or the videos table. */
    public static Uri getContentUri(GalleryItem clip) {
        Uri table = clip.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(table, clip.mUploadId);
    }

    /** Every photo and video of the media store, newest first (by the date it was added). */
    public static List<TrimmedClip> loadItems(ContentResolver resolver, boolean photos, boolean videos) {
        List<SortableItem> sortable = new ArrayList<>();
        if (photos) {
            read(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, ItemType.PHOTO, sortable);
        }
        if (videos) {
            read(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, ItemType.VIDEO, sortable);
        }
        Collections.sort(sortable, new TimestampComparator());
        List<TrimmedClip> items = new ArrayList<>(sortable.size());
        for (SortableItem item : sortable) {
            items.add(item.item);
        }
        return items;
    }

    private static void read(ContentResolver resolver, Uri table, String[] columns, ItemType type, List<SortableItem> out) {
        Cursor cursor = resolver.query(table, columns, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                long added = cursor.isNull(3) ? 0 : cursor.getLong(3);
                TrimmedClip clip = new TrimmedClip(id, cursor.getString(1), cursor.getString(2), type, added * 1000L);
                clip.mSizeBytes = cursor.isNull(4) ? 0 : cursor.getLong(4);
                clip.mWidth = cursor.isNull(5) ? 0 : cursor.getInt(5);
                clip.mHeight = cursor.isNull(6) ? 0 : cursor.getInt(6);
                if (type == ItemType.VIDEO) {
                    clip.mDurationMs = cursor.isNull(7) ? 0 : cursor.getLong(7);
                }
                // Same second: the larger (later) row id is the newer item.
                out.add(new SortableItem(clip, (clip.mDateTaken / 1000L) * (1L << 31) + id));
            }
        } finally {
            cursor.close();
        }
    }
}
