package app.core;

import android.content.Context;
import android.view.View;

/**
 * Cancel on the screencast overlay: stops the recording and takes the overlay off the screen.
 */
public final class ScreencastCancelClickListener implements View.OnClickListener {
    public final Context context;
    public final ScreencastOverlayLayout overlayLayout;

    public ScreencastCancelClickListener(Context context, ScreencastOverlayLayout overlayLayout) {
        this.context = context;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public final void onClick(View view) {
        ScreencastRecorder.stopRecording();
        this.overlayLayout.dismiss();
    }
}
