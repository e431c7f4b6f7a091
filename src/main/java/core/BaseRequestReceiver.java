package core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.litf.deviceid.FbLitePhoneIdStore;

/**
 * Answers a sibling app's ordered "get phone id" broadcast with this app's phone id: the id as
 * result data, and the id, its timestamp and its origin package as result extras.
 */
public class BaseRequestReceiver extends BroadcastReceiver {
    public static final String EXTRA_PHONE_ID = "phone_id";
    public static final String EXTRA_TIMESTAMP = "phone_id_ts";
    public static final String EXTRA_ORIGIN = "origin";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an ordered broadcast carries a result back to the asking app.
        if (!isOrderedBroadcast()) {
            return;
        }
        PhoneId phoneId = FbLitePhoneIdStore.getInstance().getPhoneId();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PHONE_ID, phoneId.value);
        extras.putLong(EXTRA_TIMESTAMP, phoneId.timestamp);
        extras.putString(EXTRA_ORIGIN, phoneId.origin);
        setResult(Activity.RESULT_OK, phoneId.value, extras);
    }
}
