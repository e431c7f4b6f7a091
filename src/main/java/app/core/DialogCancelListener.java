/*
 * When the popup is cancelled, hides and then releases it; unlike the dismiss button listener, it
 * leaves any call session running.
 */
package app.core;

import android.content.DialogInterface;

/**
 * Listener for when the dialog is cancelled.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final PopupDialog dialog;

    public DialogCancelListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.hideDialog();
        dialog.release();
    }
}
