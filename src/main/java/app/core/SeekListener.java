package app.core;

import android.widget.SeekBar;

import com.facebook.litf.widget.FbVideoView;

/**
 * The seek bar of a video view: a user's move seeks the player to the same fraction of the video.
 */
public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FbVideoView view;

    public SeekListener(FbVideoView view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || seekBar.getMax() <= 0) {
            return;
        }
        int duration = this.view.player.getDuration();
        if (duration > 0) {
            this.view.player.seekTo((int) ((long) duration * progress / seekBar.getMax()));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.view.cancelHide();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.view.scheduleHide();
    }
}
