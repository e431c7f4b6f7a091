package app.core;

/**
 * Scheduled by startRecording at the maximum duration in seconds: stops the recording and hands
 * the clip on, so no recording runs past the limit.
 */
public final class TimeoutTask implements Runnable {
    public final AudioRecorder recorder;

    public TimeoutTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public final void run() {
        AudioRecorder.finishRecording(this.recorder, false);
    }
}
