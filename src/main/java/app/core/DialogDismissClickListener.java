/*
 * Hides the popup and releases it, then hangs up the app-wide call session if one exists, so
 * dismissing the dialog also ends the call.
 */
package app.core;

import android.view.View;

/**
 * Listener for dialog dismiss button.
 */
public final class DialogDismissClickListener implements View.OnClickListener {

    public final PopupDialog dialog;

    public DialogDismissClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.hideDialog();
        dialog.release();
        CallSession callSession = AppContext.instance.callSession;
        if (callSession != null) {
            callSession.hangUp();
        }
    }
}
