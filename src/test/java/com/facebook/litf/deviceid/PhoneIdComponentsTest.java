package com.facebook.litf.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.core.Config2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone id across apps: the local receiver's sync adopts a sibling app's older id and marks
 * the id synced; the provider and the GET_PHONE_ID receiver then serve that id to sibling apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneIdComponentsTest {
    static final String SIBLING_ID = "sibling-id-1";

    /** A sibling app's receiver: answers the ordered request with an id made at time 1000. */
    public static final class SiblingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = new Bundle();
            extras.putString("phone_id", SIBLING_ID);
            extras.putLong("phone_id_ts", 1000L);
            setResult(Activity.RESULT_OK, SIBLING_ID, extras);
        }
    }

    @Test
    public void siblingIdIsAdoptedThenServed() {
        Application app = RuntimeEnvironment.getApplication();
        String ownId = FbLitePhoneIdStore.getInstance().getPhoneId().value;
        ResolveInfo sibling = new ResolveInfo();
        sibling.activityInfo = new ActivityInfo();
        sibling.activityInfo.packageName = "org.example.sibling";
        sibling.activityInfo.name = SiblingReceiver.class.getName();
        // The sibling is signed with the app's own key, as the updater asks only such apps.
        Signature key = new Signature("0102");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        PackageInfo siblingPackage = new PackageInfo();
        siblingPackage.packageName = sibling.activityInfo.packageName;
        siblingPackage.signatures = new Signature[] {key};
        shadowOf(app.getPackageManager()).installPackage(siblingPackage);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(FbLitePhoneIdUpdater.ACTION_GET_PHONE_ID), sibling);
        SiblingReceiver siblingReceiver = new SiblingReceiver();
        app.registerReceiver(siblingReceiver, new IntentFilter(FbLitePhoneIdUpdater.ACTION_GET_PHONE_ID));
        assertFalse(Config2.getBoolean("phone_id_synced"));

        app.sendBroadcast(new Intent(app, FbLitePhoneIdUpdater$LocalBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        assertTrue(Config2.getBoolean("phone_id_synced"));
        assertEquals(SIBLING_ID, FbLitePhoneIdStore.getInstance().getStablePhoneId().value);
        assertFalse(SIBLING_ID.equals(ownId));
        app.unregisterReceiver(siblingReceiver);

        try (Cursor row = app.getContentResolver().query(Uri.parse("content://com.facebook.litf.deviceid.phoneid"), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(SIBLING_ID, row.getString(row.getColumnIndexOrThrow("phone_id")));
            assertEquals(1000L, row.getLong(row.getColumnIndexOrThrow("timestamp")));
        }

        String[] answer = new String[1];
        Intent request = new Intent(FbLitePhoneIdUpdater.ACTION_GET_PHONE_ID).setPackage(app.getPackageName());
        app.sendOrderedBroadcast(request, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = getResultCode() + " " + getResultData() + " " + getResultExtras(true).getLong("phone_id_ts");
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK + " " + SIBLING_ID + " 1000", answer[0]);
    }
}
