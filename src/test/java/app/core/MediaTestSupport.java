package app.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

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

    /** Registers the media store ("media" authority) with rows of ContentValues by table uri. */
    public static void installMediaStore() {
        Robolectric.setupContentProvider(Store.class, "media");
    }

    /** The media store: rows inserted by the test are returned by query, every column asked for. */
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
                if (tables.get(i).equals(uri)) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = rows.get(i).get(projection[c]);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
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
