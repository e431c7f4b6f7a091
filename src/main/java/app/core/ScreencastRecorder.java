package app.core;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the screen to an MP4 file: a MediaRecorder fed by a virtual display that mirrors the
 * screen through the MediaProjection the user consented to. One recording at a time.
 */
public final class ScreencastRecorder {
    private static final String TAG = "ScreencastRecorder";
    private static MediaProjection sMediaProjection;
    private static MediaRecorder sRecorder;
    private static VirtualDisplay sVirtualDisplay;
    private static RandomAccessFile sOutput;
    private static File sFile;

    private ScreencastRecorder() {
    }

    /**
     * Keeps the projection to record through. Android (from 14) wants a callback on it before
     * any capture; when the user or the system ends the projection, the recording stops.
     */
    public static synchronized void setMediaProjection(MediaProjection mediaProjection) {
        sMediaProjection = mediaProjection;
        if (mediaProjection != null) {
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    if (getMediaProjection() == mediaProjection) {
                        stopRecording();
                    }
                }
            }, null);
        }
    }

    public static synchronized MediaProjection getMediaProjection() {
        return sMediaProjection;
    }

    public static synchronized boolean isRecording() {
        return sRecorder != null;
    }

    /** The file of the current or last recording. */
    public static synchronized File getFile() {
        return sFile;
    }

    /**
     * Starts recording the screen at the size and density of the given metrics into file,
     * replacing what the file held. Returns false when there is no projection or the recorder
     * cannot start.
     */
    public static synchronized boolean startRecording(DisplayMetrics metrics, File file) {
        stopRecording();
        sFile = file;
        if (sMediaProjection == null) {
            Log.w(TAG, "no media projection; not recording");
            return false;
        }
        // Encoders want even sizes.
        int width = Math.max(2, metrics.widthPixels & ~1);
        int height = Math.max(2, metrics.heightPixels & ~1);
        MediaRecorder recorder = new MediaRecorder();
        try {
            file.delete();
            sOutput = new RandomAccessFile(file, "rw");
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            recorder.setOutputFile(sOutput.getFD());
            recorder.prepare();
            sVirtualDisplay = sMediaProjection.createVirtualDisplay("screencast", width, height,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    recorder.getSurface(), null, null);
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "could not start recording", e);
            recorder.release();
            releaseDisplayAndOutput();
            return false;
        }
        sRecorder = recorder;
        return true;
    }

    /** Stops the recording in progress, if any; the file stays where it was written. */
    public static synchronized void stopRecording() {
        MediaRecorder recorder = sRecorder;
        sRecorder = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no frame was recorded; the file is then just empty.
                Log.w(TAG, "recording stopped without data", e);
            }
            recorder.release();
        }
        releaseDisplayAndOutput();
    }

    private static void releaseDisplayAndOutput() {
        if (sVirtualDisplay != null) {
            sVirtualDisplay.release();
            sVirtualDisplay = null;
        }
        if (sOutput != null) {
            try {
                sOutput.close();
            } catch (IOException e) {
                Log.w(TAG, "could not close recording file", e);
            }
            sOutput = null;
        }
    }
}
