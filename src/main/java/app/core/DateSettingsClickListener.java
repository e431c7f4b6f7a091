/*
 * Closes the date/time dialog if it is showing, releases it, and hangs up the app-wide call
 * session if one exists. It then launches the system date settings screen through the shared
 * launcher, using the host's activity.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Dismiss dialog and cancel call, then open system Date & Time settings activity.
 */
public final class DateSettingsClickListener implements View.OnClickListener {

    public final DateTimeDialog dialog;
    public final ActivityHost host;

    public DateSettingsClickListener(DateTimeDialog dialog, ActivityHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Runs even when the dialog was not showing, so every click frees the dialog.
        dialog.release();
        CallSession callSession = AppContext.instance.callSession;
        if (callSession != null) {
            callSession.hangUp();
        }
        Intent intent = new Intent("android.settings.DATE_SETTINGS");
        Activity activity = host.activity;
        ActivityLauncher.getInstance().launch(intent, activity);
    }
}
