package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * One button of a tray notification: icon, label, the intent it fires and, for a reply button,
 * its input fields.
 */
public final class ActionEntry {
    public final int icon;
    public final IconCompat iconCompat;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final ReplyInput[] remoteInputs;
    public final ReplyInput[] dataOnlyInputs;

    public ActionEntry(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.iconCompat = null;
        this.title = title;
        this.actionIntent = actionIntent;
        this.extras = new Bundle();
        this.remoteInputs = null;
        this.dataOnlyInputs = null;
    }

    public ActionEntry(IconCompat iconCompat, CharSequence title, PendingIntent actionIntent, Bundle extras,
            ReplyInput[] remoteInputs, ReplyInput[] dataOnlyInputs) {
        this.icon = 0;
        this.iconCompat = iconCompat;
        this.title = title;
        this.actionIntent = actionIntent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.dataOnlyInputs = dataOnlyInputs;
    }
}
