package com.facebook.litf.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.BaseWebView;

/**
 * The app's web view, and the suffix it adds to the user agent so pages can tell the app's web
 * views apart: "[package/version]".
 */
public class FbWebView extends BaseWebView {
    public FbWebView(Context context) {
        super(context);
    }

    public static String getUserAgentSuffix(Context context) {
        String version = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The running package always exists; the version stays "0" if the lookup fails.
        }
        return "[" + context.getPackageName() + "/" + version + "]";
    }
}
