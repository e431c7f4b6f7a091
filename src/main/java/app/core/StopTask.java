package app.core;

/**
 * Scheduled by startRecording after the requested length in milliseconds: stops the recording and
 * hands the clip on.
 */
public final class StopTask implements Runnable {
    public final AudioRecorder recorder;

    public StopTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public final void run() {
        AudioRecorder.finishRecording(this.recorder, false);
    }
}
