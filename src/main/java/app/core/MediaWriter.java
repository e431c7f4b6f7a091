package app.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes microphone audio to a WAV file: 16-bit mono PCM at 16 kHz, read from an AudioRecord one
 * buffer at a time by the recorder's worker.
 */
public final class MediaWriter {
    public static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;

    public AudioRecord audioRecord;
    public RandomAccessFile output;
    public File file;
    public byte[] buffer;
    public long dataBytes;
    /** True once stop has written the header: the file is a complete clip. */
    public boolean completed;

    /** Opens the microphone and a new file, and starts recording. */
    public final synchronized void start() throws IOException {
        reset();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(minSize, SAMPLE_RATE / 5);
        this.buffer = new byte[size];
        this.file = File.createTempFile("voice_clip", ".wav");
        this.output = new RandomAccessFile(this.file, "rw");
        this.output.setLength(0);
        this.output.write(new byte[HEADER_SIZE]);
        this.dataBytes = 0;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("Microphone not available");
        }
        this.audioRecord = record;
        record.startRecording();
    }

    /**
     * Reads one buffer from the microphone into the file. Returns the buffer's peak level from 0 to
     * 1, or -1 when not recording.
     */
    public final synchronized float readChunk() throws IOException {
        AudioRecord record = this.audioRecord;
        if (record == null || this.output == null) {
            return -1.0f;
        }
        int read = record.read(this.buffer, 0, this.buffer.length);
        if (read <= 0) {
            return 0.0f;
        }
        this.output.write(this.buffer, 0, read);
        this.dataBytes += read;
        int peak = 0;
        for (int i = 0; i + 1 < read; i += 2) {
            int sample = (short) ((this.buffer[i] & 0xff) | (this.buffer[i + 1] << 8));
            peak = Math.max(peak, Math.abs(sample));
        }
        return peak / 32768.0f;
    }

    /** Milliseconds of audio written so far. */
    public final synchronized long getDurationMs() {
        return this.dataBytes * 1000 / (SAMPLE_RATE * 2);
    }

    /** Stops the microphone and completes the file's WAV header. */
    public final synchronized void stop() {
        AudioRecord record = this.audioRecord;
        if (record == null) {
            throw new IllegalStateException("Not recording");
        }
        this.audioRecord = null;
        try {
            record.stop();
        } finally {
            record.release();
        }
        try {
            writeHeader(this.output, this.dataBytes);
            this.output.close();
            this.output = null;
            this.completed = true;
        } catch (IOException e) {
            throw new RuntimeException("Failed to write the audio file", e);
        }
    }

    /** The recorded clip, or null when no complete clip exists. */
    public final synchronized File createFile() {
        return this.completed && this.file != null && this.file.length() > HEADER_SIZE ? this.file : null;
    }

    /** Discards the recording: the file is deleted and nothing is handed on. */
    public final synchronized void finish() {
        if (this.file != null) {
            this.file.delete();
        }
        this.file = null;
        this.completed = false;
    }

    /** Releases the microphone and an unfinished file, keeping a completed clip on disk. */
    public final synchronized void reset() {
        if (this.audioRecord != null) {
            try {
                this.audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // Never started: there is nothing to stop, only to release.
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (IOException ignored) {
                // The unfinished file is deleted next.
            }
            this.output = null;
            if (this.file != null && !this.completed) {
                this.file.delete();
            }
        }
        this.file = this.completed ? this.file : null;
        this.completed = false;
        this.dataBytes = 0;
    }

    private static void writeHeader(RandomAccessFile out, long dataBytes) throws IOException {
        int channels = 1;
        int bitsPerSample = 16;
        int byteRate = SAMPLE_RATE * channels * bitsPerSample / 8;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        out.writeShort(Short.reverseBytes((short) bitsPerSample));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataBytes));
    }
}
