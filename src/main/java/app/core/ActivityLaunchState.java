package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts intents from an activity for one kind of launch, and keeps the tag the next launch is
 * made under (a call's kind, for example) until that launch takes it.
 */
public final class ActivityLaunchState {
    public final IntentResolver resolver = new IntentResolver();
    /** The tag the next launch carries as the intent's "launch_tag" extra; consumed by it. */
    public String pendingTag;

    private Intent takeTagged(Intent intent) {
        String tag = pendingTag;
        pendingTag = null;
        if (tag != null && !tag.isEmpty()) {
            intent.putExtra("launch_tag", tag);
        }
        return intent;
    }

    /**
     * Starts the intent from the activity. False when there is no activity or nothing handles
     * the intent; an ActivityNotFoundException from the system is passed on.
     */
    public boolean launch(Intent intent, Activity activity) {
        Intent tagged = takeTagged(intent);
        if (activity == null) {
            return false;
        }
        if (tagged.getComponent() == null && tagged.resolveActivity(activity.getPackageManager()) == null) {
            throw new ActivityNotFoundException("No activity handles " + tagged);
        }
        activity.startActivity(tagged);
        return true;
    }

    /** Starts the intent from any context, as a new task when it is not an activity. */
    public boolean launch(Intent intent, Context context) {
        if (context instanceof Activity) {
            return launch(intent, (Activity) context);
        }
        Intent tagged = takeTagged(intent);
        if (context == null) {
            return false;
        }
        tagged.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(tagged);
        return true;
    }

    /** Starts the intent for a result that reaches the activity's onActivityResult. */
    public boolean launchForResult(Intent intent, int requestCode, Activity activity) {
        Intent tagged = takeTagged(intent);
        if (activity == null) {
            return false;
        }
        activity.startActivityForResult(tagged, requestCode);
        return true;
    }

    public boolean startActivityForResult(Intent intent, int requestCode, Activity activity) {
        return launchForResult(intent, requestCode, activity);
    }

    public boolean startForResult(Intent intent, int requestCode, Activity activity) {
        return launchForResult(intent, requestCode, activity);
    }
}
