package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Where intents are started from: one launcher for ordinary launches, one for the media picker
 * and one for speech input, each keeping its own pending launch tag.
 */
public final class ActivityLauncher {
    private static final ActivityLaunchState DEFAULT = new ActivityLaunchState();
    private static final ActivityLaunchState MEDIA = new ActivityLaunchState();
    private static final ActivityLaunchState SPEECH = new ActivityLaunchState();

    private ActivityLauncher() {
    }

    public static ActivityLaunchState getDefault() {
        return DEFAULT;
    }

    public static ActivityLaunchState getInstance() {
        return DEFAULT;
    }

    public static ActivityLaunchState forMedia() {
        return MEDIA;
    }

    public static ActivityLaunchState forSpeech() {
        return SPEECH;
    }

    /** Starts the intent from a context through the default launcher. */
    public static boolean launch(Intent intent, Context context) {
        return DEFAULT.launch(intent, context);
    }
}
