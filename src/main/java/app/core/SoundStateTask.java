package app.core;

import android.view.View;

import com.facebook.litf.widget.FbVideoView;

/**
 * Shows the sound toggle of a video view once its sound state is set.
 */
public final class SoundStateTask implements Runnable {
    public final FbVideoView view;
    public final boolean soundOn;

    public SoundStateTask(FbVideoView view, boolean soundOn) {
        this.view = view;
        this.soundOn = soundOn;
    }

    @Override
    public final void run() {
        this.view.soundOn = this.soundOn;
        this.view.soundImageView.setVisibility(View.VISIBLE);
    }
}
