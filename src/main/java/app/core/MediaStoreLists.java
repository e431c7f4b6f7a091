package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's images as media store entries, newest first; empty without the storage
 * permission.
 */
public final class MediaStoreLists {
    private MediaStoreLists() {
    }

    public static List<MediaStoreEntry> getSortedList() {
        List<MediaStoreEntry> entries = new ArrayList<>();
        Context context = AppContextProvider.getContext();
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return entries;
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return entries;
        }
        try {
            while (cursor.moveToNext()) {
                entries.add(new MediaStoreEntry(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }
}
