package com.facebook.litf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.ActivityClassProvider;

/**
 * Opened by a tapped notification when the proxy gate is on: hands the notification's intent,
 * with all its extras, to the main activity and closes itself.
 */
public final class NotificationProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent forward = new Intent(getIntent());
        forward.setClass(this, ActivityClassProvider.getInstance().getMainActivityClass());
        // 603979776 is SINGLE_TOP | CLEAR_TOP, the flags a direct notification tap uses.
        forward.setFlags(603979776);
        startActivity(forward);
        finish();
    }
}
