package app.core;

import android.view.View;

/**
 * The media parts of the main screen that outlive a single command: the voice recorder (made on
 * first use and shared by the record and stop commands) and the live camera preview while one
 * is shown.
 */
public final class MediaPanels {
    public AudioRecorder audioRecorder;
    /** The camera preview of a live video, or null while none is shown. */
    public View cameraView;
}
