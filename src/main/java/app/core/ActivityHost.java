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

    public final synchronized ActivityDelegate getActivityDelegate() {
        if (activityDelegate == null) {
            activityDelegate = new ActivityDelegate(this);
        }
        return activityDelegate;
    }
}
