/*
 * Fills a PopupDialog with title string 5 and message string 6 and picks its buttons from two
 * flags. With z set, a single central button is bound to a status token. Otherwise a right button
 * uses ReconnectLeftButtonListener, and a left button either dismisses or carries the DISMISS
 * token.
 */
package app.core;

import android.content.Context;
import android.view.View;

public final class ConfirmDialog extends PopupDialog {
    public final boolean singleAction;

    public ConfirmDialog(Context context, ActivityHost activityHost, boolean z, boolean z2) {
        super(context, activityHost);
        this.singleAction = z2;
        ReconnectLeftButtonListener reconnectLeftButtonListener = new ReconnectLeftButtonListener(this, activityHost);
        StringResources stringResources = StringResources.instance;
        String string = stringResources.getString(5);
        String string2 = stringResources.getString(6);
        this.titleView.setText(string);
        this.messageView.setText(string2);
        // The token is ACCEPT when z2 is set and DISMISS otherwise; it supplies the label, the
        // listener and the applyAction argument of the central button.
        Integer advertisingOptOutStatus = z2 ? StatusTokens.ACCEPT : StatusTokens.DISMISS;
        if (z) {
            String label = PopupDialog.getLabel(advertisingOptOutStatus);
            View.OnClickListener clickListener = PopupDialog.createClickListener(this, advertisingOptOutStatus);
            this.centralButton.setVisibility(0);
            this.centralButton.setText(label);
            this.centralButton.setOnClickListener(clickListener);
            applyAction(advertisingOptOutStatus);
            return;
        }
        StringResources stringResources2 = StringResources.instance;
        setRightButton(stringResources2.getString(3), reconnectLeftButtonListener);
        if (z2) {
            // With z2 set, the left button gets string 4 and the inherited dismiss listener
            // instead of a token.
            setLeftButton(stringResources2.getString(4), this.dismissClickListener);
        } else {
            advertisingOptOutStatus = StatusTokens.DISMISS;
            setLeftButton(PopupDialog.getLabel(advertisingOptOutStatus), PopupDialog.createClickListener(this, advertisingOptOutStatus));
        }
    }
}
