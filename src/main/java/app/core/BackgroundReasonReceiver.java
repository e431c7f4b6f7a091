/*
 * Reports the app as gone to background to its BackgroundController on each broadcast, unless the
 * broadcast's "reason" extra is "recentapps" and the controller's guard reports suppression.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BackgroundReasonReceiver extends BroadcastReceiver {
    public final BackgroundController controller;

    public BackgroundReasonReceiver(BackgroundController backgroundController) {
        this.controller = backgroundController;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String str = null;
        if (extras != null) {
            str = extras.getString("reason");
        }
        // With no extras or no reason, str stays null; null never equals "recentapps", so dispatch
        // goes ahead.
        if (!"recentapps".equals(str) || !this.controller.guard.isSuppressed()) {
            BackgroundController.dispatch(this.controller, null, BackgroundReason.IN_BACKGROUND);
        }
    }
}
