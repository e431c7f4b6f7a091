package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * A photo or video of the device's media store found by its row id: its file and mime type.
 * Registry, Library and Index are the path the upload command reaches it by
 * (AppRuntime.mediaRegistry.localMedia.index.find(id)).
 */
public final class LocalMedia {
    public final long id;
    public final File file;
    public final String mimeType;

    public LocalMedia(long id, File file, String mimeType) {
        this.id = id;
        this.file = file;
        this.mimeType = mimeType;
    }

    /** The app's media sources; the device's media store is the one the upload command reads. */
    public static final class Registry {
        public final Library localMedia = new Library();
    }

    /** The device's own media. */
    public static final class Library {
        public final Index index = new Index();
    }

    /** Looks media store rows up by id. */
    public static final class Index {
        /** The photo or video with row id id, or null when the store has none or cannot be read. */
        public LocalMedia find(long id) {
            Context context = AppContextHolder.get();
            if (context == null) {
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            Uri[] uris = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            for (Uri uri : uris) {
                try (Cursor cursor = resolver.query(uri, columns, MediaStore.MediaColumns._ID + "=?",
                        new String[]{String.valueOf(id)}, null)) {
                    if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                        return new LocalMedia(id, new File(cursor.getString(0)), cursor.getString(1));
                    }
                } catch (SecurityException e) {
                    AppLogger.warn("LocalMedia", "media store not readable: " + e.getMessage());
                    return null;
                }
            }
            return null;
        }
    }
}
