package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message 130 asks the logged-in user's address book in chunks; each chunk goes back as 129. */
@RunWith(RobolectricTestRunner.class)
public class ContactUploadTest {
    /** The device's address book: one contact with one phone number. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{11L, "Ann", "5550100"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void uploadRequestSendsTheAddressBook() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PrefStore.putLong(PrefStore.KEY_USER_ID, 42L);
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        // upload 5, 10 a chunk, 1 chunk, 10 contacts at most, upload session 9; first for another user
        String request = "0005 000a 01 0000000a 0000000000000009 ";
        gateway.standIn.command("130 " + request + "0000000000000007");
        gateway.standIn.command("130 " + request + "000000000000002a");
        int chunk = gateway.await(0, "packet type=129 ");
        assertEquals("  payload 0005" + "0000000000000009" + "00" + "01" + "00000001" + "000000000000000b"
                + SessionDriver.str16("Ann") + SessionDriver.str16("5550100"), SessionDriver.payload(gateway, chunk));
        gateway.standIn.command("230 00000001 0001 79 00");
        int after = gateway.await(chunk, "packet type=231 ");
        for (int i = chunk + 2; i < after; i++) {
            assertEquals(-1, gateway.line(i).indexOf("packet type=129 "));
        }
    }
}
