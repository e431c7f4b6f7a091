package app.core;

import android.media.AudioManager;

/**
 * Audio focus listener of AudioRecorder: on a loss of focus (a call, another recorder) the focus
 * is given up and a running recording is stopped with what it has.
 */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioRecorder recorder;

    public FocusChangeListener(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange >= 0) {
            return;
        }
        AudioRecorder audioRecorder = this.recorder;
        audioRecorder.hasAudioFocus = false;
        audioRecorder.audioManager.abandonAudioFocus(this);
        if (audioRecorder.state == StatusTokens.DISMISS) {
            AudioRecorder.finishRecording(audioRecorder, false);
        }
    }
}
