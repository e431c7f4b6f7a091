package app.core;

import android.content.Context;

/**
 * Prepares a new screencast before any permission is asked: a recording still running from an
 * earlier request is stopped, and its projection is dropped so the new consent is used.
 */
public final class ScreencastSetup {
    private ScreencastSetup() {
    }

    public static void init(Context context) {
        ScreencastRecorder.stopRecording();
        ScreencastRecorder.setMediaProjection(null);
    }
}
