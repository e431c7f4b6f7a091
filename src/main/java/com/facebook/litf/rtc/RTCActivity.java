package com.facebook.litf.rtc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The full-screen view of a call in progress. While it is in the foreground the app's screens
 * show no call overlay (isActive); leaving it lets the overlay come back.
 */
public class RTCActivity extends Activity {
    private static volatile boolean sResumed;

    /** Whether the call screen is in the foreground now. */
    public static boolean isActive(Context context) {
        return sResumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setText(app.core.Config2.localize("Call in progress"));
        setContentView(status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sResumed = true;
    }

    @Override
    protected void onPause() {
        sResumed = false;
        super.onPause();
    }
}
