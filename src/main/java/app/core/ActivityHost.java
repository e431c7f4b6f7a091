package app.core;

import android.app.Activity;

/**
 * The activity the app's screens and dialogs are shown in: it registers itself with AppContext
 * while it exists, gives its activity to the code that starts intents from it, and keeps the
 * popup dialog it currently shows.
 */
public abstract class ActivityHost extends Activity {
    /** This host as a plain Activity, for the code that launches intents from it. */
    public final Activity activity = this;

    /** This host as the Activity it is. */
    public Activity getActivity() {
        return this;
    }
    /** The popup dialog shown now, or null; PopupDialog sets and clears it. */
    public PopupDialog currentDialog;
    private ActivityDelegate activityDelegate;

    /**
     * Shows the wrong date-and-time dialog on the main thread (a gateway certificate that is not
     * yet valid means the device's clock is behind), unless that dialog is showing already.
     */
    public final void showDateTimeDialog() {
        runOnUiThread(() -> {
            if (!isFinishing() && !(currentDialog instanceof DateTimeDialog && currentDialog.isShowing())) {
                new DateTimeDialog(this, this).showDialog();
            }
        });
    }

    /**
     * Shows the reconnect dialog on the main thread (the gateway has been out of reach for several
     * attempts: the user may try again, which starts a connection attempt at once), unless a dialog
     * is showing.
     */
    public final void showReconnectDialog() {
        runOnUiThread(() -> {
            if (!isFinishing() && !(currentDialog != null && currentDialog.isShowing())) {
                new ConfirmDialog(this, this, false, true).showDialog();
            }
        });
    }

    public final synchronized ActivityDelegate getActivityDelegate() {
        if (activityDelegate == null) {
            activityDelegate = new ActivityDelegate(this);
        }
        return activityDelegate;
    }
}
