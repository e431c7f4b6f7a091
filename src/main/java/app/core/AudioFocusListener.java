package app.core;

import android.media.AudioManager;

import com.facebook.litf.widget.FbVideoView;

/**
 * Audio focus of a playing video view: a loss pauses the video; a transient loss that allows
 * ducking is left alone.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final FbVideoView view;

    public AudioFocusListener(FbVideoView view) {
        this.view = view;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            this.view.audioFocusHeld = false;
            this.view.pausePlayback();
        }
    }
}
