/*
 * Fills a PopupDialog with title string 9 and with message string 10, which shows today's date. A
 * left button is tied to the DISMISS token, and a right button labelled by string 11 runs
 * DateSettingsClickListener.
 */
package app.core;

import android.content.Context;
import android.text.format.DateUtils;

public final class DateTimeDialog extends PopupDialog {
    public DateTimeDialog(Context context, ActivityHost activityHost) {
        super(context, activityHost);
        DateSettingsClickListener dateSettingsClickListener = new DateSettingsClickListener(this, activityHost);
        StringResources stringResources = StringResources.instance;
        String string = stringResources.getString(9);
        String string2 = stringResources.getString(10);
        String string3 = stringResources.getString(11);
        // A plain replace, not String.format, substitutes every literal %1$s; flag 4 is
        // FORMAT_SHOW_YEAR, so the date includes the year.
        string2 = string2.replace("%1$s", DateUtils.formatDateTime(context, System.currentTimeMillis(), 4));
        this.titleView.setText(string);
        this.messageView.setText(string2);
        Integer advertisingOptOutStatus = StatusTokens.DISMISS;
        setLeftButton(PopupDialog.getLabel(advertisingOptOutStatus), PopupDialog.createClickListener(this, advertisingOptOutStatus));
        setRightButton(string3, dateSettingsClickListener);
        applyAction(advertisingOptOutStatus);
    }
}
