package app.core;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

/**
 * Restart on the screencast overlay: drops what was recorded and records again into the same
 * file, at the current size of the default display.
 */
public final class ScreencastRestartClickListener implements View.OnClickListener {
    public final WindowManager windowManager;
    public final File file;

    public ScreencastRestartClickListener(WindowManager windowManager, File file) {
        this.windowManager = windowManager;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        ScreencastRecorder.stopRecording();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        ScreencastRecorder.startRecording(displayMetrics, this.file);
    }
}
