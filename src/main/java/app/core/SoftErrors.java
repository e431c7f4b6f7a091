package app.core;

import android.util.Log;

/**
 * Reports a failure the app survives, by category tag: it goes to logcat and, as an analytics
 * event, to the uploader.
 */
public final class SoftErrors {
    private static final String TAG = "SoftErrors";

    public static void report(String category, String message) {
        report(category, message, null);
    }

    public static void report(String category, String message, Throwable error) {
        Log.w(TAG, category + ": " + message, error);
        Analytics2 event = new Analytics2("soft_error");
        event.addField("category", category);
        event.addField("message", message);
        if (error != null) {
            event.addField("error", error.toString());
        }
        Analytics2.log(event);
    }
}
