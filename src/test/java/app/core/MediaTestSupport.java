package app.core;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: a media store the test fills with rows, and a wait that runs the main looper. */
public final class MediaTestSupport {
    private MediaTestSupport() {
    }

    /** Runs the main looper until done holds (background tasks post back to it); fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A width x height JPEG. */
    public static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Puts a file with content into the media store's table as item id; its content uri. */
    public static Uri addItem(Uri table, int id, long addedSeconds, String mime, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m" + id);
        Files.write(file.toPath(), content);
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.DATE_ADDED, addedSeconds);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.Video.VideoColumns.DURATION, 1000);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri item = resolver.insert(table, row);
        // The item's bytes, as the media store opens them.
        Shadows.shadowOf(resolver).registerInputStreamSupplier(item, () -> new ByteArrayInputStream(content));
        return item;
    }

    /** Registers the media store ("media" authority) with rows of ContentValues by table uri. */
    public static void installMediaStore() {
        Robolectric.setupContentProvider(Store.class, "media");
    }

    /** The media store: a query of a table or of an item returns its rows, every column asked for. */
    public static final class Store extends ContentProvider {
        private final List<Uri> tables = new ArrayList<>();
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                if (tables.get(i).equals(uri) || item(i).equals(uri)) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = rows.get(i).get(projection[c]);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        private Uri item(int i) {
            return Uri.withAppendedPath(tables.get(i), rows.get(i).getAsString("_id"));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            tables.add(uri);
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(values.getAsLong("_id")));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException("not used by the picker");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException("not used by the picker");
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
