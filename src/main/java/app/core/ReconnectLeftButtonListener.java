/*
 * Hides the reconnect dialog, then pauses the login session when login sessions are enabled, or
 * else the call session. With no call session it logs an error and finishes the host activity
 * instead.
 */
package app.core;

import android.util.Log;
import android.view.View;

/**
 * Hide reconnect dialog and pause the current call session.
 */
public final class ReconnectLeftButtonListener implements View.OnClickListener {

    public final ConfirmDialog dialog;
    public final ActivityHost host;

    public ReconnectLeftButtonListener(ConfirmDialog dialog, ActivityHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        dialog.hideDialog();
        CallSession callSession = AppContext.instance.callSession;
        if (callSession == null) {
            Log.e("ReconnectDialog", "Client session null, not able to set left button");
            host.activity.finish();
            return;
        }
        // The call-session null check above gates both branches, though only the else branch uses
        // the call session.
        LoginSession loginSession = AppContext.loginSession;
        if (LoginSession.isEnabled()) {
            loginSession.onPause();
        } else {
            callSession.onPause();
        }
    }
}
