package core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.facebook.litf.deviceid.FbLitePhoneIdStore;

/**
 * Serves this app's phone id to sibling apps as one row: the id, the time it was generated and
 * the package that generated it. Read-only.
 */
public class BasePhoneIdProvider extends ContentProvider {
    public static final String COL_PHONE_ID = "phone_id";
    public static final String COL_TIMESTAMP = "timestamp";
    public static final String COL_ORIGIN = "origin";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PhoneId phoneId = FbLitePhoneIdStore.getInstance().getPhoneId();
        MatrixCursor cursor = new MatrixCursor(new String[]{COL_PHONE_ID, COL_TIMESTAMP, COL_ORIGIN}, 1);
        cursor.addRow(new Object[]{phoneId.value, phoneId.timestamp, phoneId.origin});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.phone_id";
    }

    /** The phone id is changed only by its owner, never through the provider. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The phone id provider is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The phone id provider is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The phone id provider is read-only");
    }
}
