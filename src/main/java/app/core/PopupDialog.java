package app.core;

import android.content.Context;
import android.view.View;

/**
 * A CustomDialog shown over the app's activity host: its buttons carry actions (ACCEPT or
 * DISMISS), and once shown it is the host's current dialog until it is released.
 */
public class PopupDialog extends CustomDialog {
    public final ActivityHost activityHost;
    /** The action a cancel (back key, touch outside) stands for, set by applyAction. */
    public Integer cancelAction;
    public final View.OnClickListener dismissClickListener = new DialogDismissClickListener(this);

    public PopupDialog(Context context, ActivityHost activityHost) {
        super(context);
        this.activityHost = activityHost;
    }

    /** The label of an action's button: OK for ACCEPT, Cancel for DISMISS. */
    public static String getLabel(Integer action) {
        return StringResources.instance.getString(action == StatusTokens.ACCEPT ? 1 : 2);
    }

    /**
     * DISMISS hides and releases the dialog and ends any call; ACCEPT hides and releases it and
     * leaves the session as it is.
     */
    public static View.OnClickListener createClickListener(final PopupDialog dialog, Integer action) {
        if (action == StatusTokens.DISMISS) {
            return new DialogDismissClickListener(dialog);
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hideDialog();
                dialog.release();
            }
        };
    }

    /** Makes the dialog cancelable; a cancel then stands for the given action. */
    public final void applyAction(Integer action) {
        this.cancelAction = action;
        setCancelable(true);
        setOnCancelListener(new DialogCancelListener(this));
    }

    /** Shows the dialog and makes it the host's current one, replacing one shown before. */
    public final void showDialog() {
        ActivityHost host = this.activityHost;
        if (host != null) {
            PopupDialog previous = host.currentDialog;
            if (previous != null && previous != this) {
                previous.hideDialog();
            }
            host.currentDialog = this;
        }
        show();
    }

    public final void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** Drops the host's reference to this dialog, so the next one can be shown. */
    public final void release() {
        ActivityHost host = this.activityHost;
        if (host != null && host.currentDialog == this) {
            host.currentDialog = null;
        }
    }
}
