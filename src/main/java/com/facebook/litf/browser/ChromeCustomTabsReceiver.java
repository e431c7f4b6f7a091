/*
 * Builds and handles the broadcasts behind Custom Tabs menu items. createPendingIntent packs a
 * request type and URL into an explicit broadcast to this receiver. onReceive turns type 1 into a
 * plain-text SEND, type 2 into the app's SEND_AS_MESSAGE action, and type 3 into a link copy. It
 * drops empty URLs and unknown types.
 */
package com.facebook.litf.browser;

import app.core.ActivityClassProvider;
import app.core.ActivityLauncher;
import app.core.AppContext;
import app.core.AppContextProvider;
import app.core.AppLogger;
import app.core.ErrorReporter;
import app.core.ErrorSampling;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ChromeCustomTabsReceiver extends BroadcastReceiver {
    private static final String TAG = "ChromeCustomTabsReceiver";

    /**
     * The request type doubles as the PendingIntent request code, so each type keeps its own
     * PendingIntent. Flag 134217728 (FLAG_UPDATE_CURRENT) makes a repeat call for the same type
     * replace the stored URL.
     */
    public static PendingIntent createPendingIntent(Context context, Uri uri, int requestType) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(applicationContext, ChromeCustomTabsReceiver.class);
        intent.putExtra("req", requestType);
        intent.putExtra("url", uri.toString());
        intent.setSelector(null);
        return PendingIntent.getBroadcast(applicationContext, requestType, intent, 134217728);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;
        String url = intent.getStringExtra("url");
        // A missing extra reads as -1, which falls into the unknown-type branch.
        int requestType = intent.getIntExtra("req", -1);
        if (TextUtils.isEmpty(url)) {
            AppLogger.warn(TAG, "Got empty url");
            return;
        }
        if (requestType != 1) {
            if (requestType == 2) {
                action = "com.facebook.litf.intent.action.SEND_AS_MESSAGE";
            } else if (requestType != 3) {
                AppLogger.warn(TAG, "Warning - got unknown requestType %d.", Integer.valueOf(requestType));
                ErrorReporter errorReporter = ErrorReporter.INSTANCE;
                // Unknown types are always logged, but reported only when sampling allows.
                if (ErrorSampling.shouldReport(requestType)) {
                    errorReporter.report((short) 3, (short) 424, "Invalid ReqType");
                }
                return;
            } else {
                AppContext.copyLink(url, false, false);
                return;
            }
        } else {
            action = "android.intent.action.SEND";
        }
        Intent shareIntent = new Intent(AppContextProvider.get(), ActivityClassProvider.getInstance().getMainActivityClass());
        shareIntent.setType("text/plain");
        shareIntent.setAction(action);
        shareIntent.putExtra("android.intent.extra.TEXT", url);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no task of its own.
        shareIntent.setFlags(268435456);
        ActivityLauncher.launch(shareIntent, context);
    }
}
