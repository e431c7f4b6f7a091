package app.core;

import java.io.IOException;

/**
 * One step of the recorder's worker loop: reads a buffer of audio into the file and passes its
 * level, smoothed, to the recording session.
 */
public final class HandlerCallback {
    public final AudioRecorder recorder;
    public Smoother smoother;
    public RecordingSession smootherSession;

    public HandlerCallback(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    /** Returns false when the loop should end (no recording, or a write failed). */
    public final boolean step() {
        AudioRecorder audioRecorder = this.recorder;
        float level;
        try {
            level = audioRecorder.mediaWriter.readChunk();
        } catch (IOException e) {
            RecordingSession session = audioRecorder.session;
            if (session != null) {
                session.onError(e);
            }
            return false;
        }
        if (level < 0) {
            return false;
        }
        RecordingSession session = audioRecorder.session;
        if (session != null) {
            if (this.smoother == null || this.smootherSession != session) {
                // The level needs no easing curve: the smoother's weights are enough.
                this.smoother = new Smoother(session, null);
                this.smootherSession = session;
            }
            this.smoother.sample = level;
            this.smoother.target = level;
            Smoother.update(this.smoother);
            session.onRecorded(audioRecorder.mediaWriter.getDurationMs());
        }
        return true;
    }
}
