/*
 * Runs a timed audio recording for a RecordingSession and reports the outcome through the
 * session's container targets or its onError. startRecording takes audio focus and starts the
 * MediaWriter and the worker handler. It then schedules stopTask after a delay in milliseconds
 * and, optionally, maxDurationTask after a limit in seconds. finishRecording drains the worker,
 * stops the writer, and either notifies a target or caches the recorded file in MediaCache. Every
 * state change goes through setState, and DISMISS is the state held while recording.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class AudioRecorder {
    public AudioManager audioManager;
    /**
     * Handle of the max-duration task; it stays null until a recording starts with a limit other
     * than -1.
     */
    public ScheduledTask backupRecorder;
    public final Runnable maxDurationTask = new TimeoutTask(this);
    public MediaWriter mediaWriter;
    public ScheduledTask recorder;
    public RecordingSession session;
    /**
     * Starts at ACCEPT and changes only through setState; finishRecording branches on its int
     * value.
     */
    public Integer state = StatusTokens.ACCEPT;
    public long startTime;
    public WorkerHandler workerHandler;
    public final Runnable stopTask = new StopTask(this);
    public final AudioManager.OnAudioFocusChangeListener focusListener = new FocusChangeListener(this);
    /**
     * Tracks held focus so that setState abandons focus only while it is held.
     */
    public boolean hasAudioFocus;

    /**
     * ACCEPT also resets the writer. Every state except DISMISS cancels the scheduled stop and
     * max-duration tasks and releases audio focus, so they live only while recording.
     */
    public static void setState(AudioRecorder audioRecorder, Integer num) {
        if (num == StatusTokens.ACCEPT) {
            // Both finishRecording's IllegalStateException path and startRecording reach ACCEPT,
            // so each ends with or begins from a reset writer.
            audioRecorder.mediaWriter.reset();
        }
        if (num != StatusTokens.DISMISS) {
            ScheduledTask mediaRecorder = audioRecorder.recorder;
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            ScheduledTask mediaRecorder2 = audioRecorder.backupRecorder;
            if (mediaRecorder2 != null) {
                mediaRecorder2.release();
            }
            if (audioRecorder.hasAudioFocus) {
                audioRecorder.audioManager.abandonAudioFocus(audioRecorder.focusListener);
                audioRecorder.hasAudioFocus = false;
            }
        }
        audioRecorder.state = num;
    }

    public AudioRecorder(Context context) {
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.workerHandler = new WorkerHandler(NamedExecutors.wrap("AUDIO-RECORDER", Executors.newSingleThreadExecutor()));
        this.workerHandler.setCallback(new HandlerCallback(this));
        this.mediaWriter = new MediaWriter();
    }

    /**
     * z picks primaryTarget over the fallback or file paths. State 0 only notifies the session and
     * keeps its state, and states 2 and 3 do nothing. Any other state finishes the worker and
     * writer and builds the output file.
     */
    public static void finishRecording(AudioRecorder audioRecorder, boolean z) {
        RecordingSession recordingSession;
        AppContext appContainer;
        MediaTarget mediaTarget;
        switch (audioRecorder.state.intValue()) {
            case 0:
                recordingSession = audioRecorder.session;
                if (recordingSession != null) {
                    if (z) {
                        appContainer = recordingSession.container;
                        mediaTarget = recordingSession.primaryTarget;
                    } else {
                        appContainer = recordingSession.container;
                        mediaTarget = recordingSession.fallbackTarget;
                    }
                    appContainer.handleAction(mediaTarget);
                    return;
                }
                return;
            case 2:
            case 3:
                return;
            default:
                Integer num;
                try {
                    // Any IllegalStateException in this block, from the worker or the writer,
                    // lands in the first catch below.
                    audioRecorder.workerHandler.drain();
                    audioRecorder.workerHandler.flush();
                    audioRecorder.mediaWriter.stop();
                    MediaWriter mediaWriter = audioRecorder.mediaWriter;
                    File createFile = mediaWriter.createFile();
                    // A null file becomes a RuntimeException, so it takes the FAILED path below.
                    if (createFile == null) {
                        throw new RuntimeException("Failed to generate media file");
                    }
                    if (z) {
                        mediaWriter.finish();
                        recordingSession = audioRecorder.session;
                        if (recordingSession != null) {
                            recordingSession.container.handleAction(recordingSession.primaryTarget);
                        }
                    } else {
                        recordingSession = audioRecorder.session;
                        if (recordingSession != null) {
                            try {
                                String canonicalPath = createFile.getCanonicalPath();
                                createFile.length();
                                FileSource fileSource = new FileSource(canonicalPath);
                                MediaCacheMap mediaCacheMap = MediaCache.instance;
                                long j = recordingSession.id;
                                // The file is cached under the session id before fileTarget is
                                // notified.
                                mediaCacheMap.entries.put(j, fileSource);
                                recordingSession.container.handleAction(recordingSession.fileTarget);
                            } catch (IOException e) {
                                // A failing getCanonicalPath reaches onError, yet the state still
                                // ends as COMPLETED.
                                recordingSession.onError(e);
                            }
                        }
                    }
                    setState(audioRecorder, StatusTokens.COMPLETED);
                    return;
                } catch (IllegalStateException e) {
                    recordingSession = audioRecorder.session;
                    if (recordingSession != null) {
                        if (z) {
                            appContainer = recordingSession.container;
                            mediaTarget = recordingSession.primaryTarget;
                        } else {
                            appContainer = recordingSession.container;
                            mediaTarget = recordingSession.fallbackTarget;
                        }
                        appContainer.handleAction(mediaTarget);
                    }
                    num = StatusTokens.ACCEPT;
                } catch (RuntimeException e2) {
                    recordingSession = audioRecorder.session;
                    if (recordingSession != null) {
                        if (z) {
                            recordingSession.container.handleAction(recordingSession.primaryTarget);
                        } else {
                            recordingSession.onError(e2);
                        }
                    }
                    num = StatusTokens.FAILED;
                }
                setState(audioRecorder, num);
                return;
        }
    }

    /**
     * i is the max-duration limit in seconds, or -1 for none, and i2 is the stop delay in
     * milliseconds. For example, i = 60 and i2 = 30000 run stopTask after 30 s and maxDurationTask
     * after 60 s. Setting ACCEPT first resets the writer and releases earlier tasks and focus.
     */
    public final void startRecording(RecordingSession recordingSession, int i, int i2) {
        this.session = recordingSession;
        setState(this, StatusTokens.ACCEPT);
        // Focus is held while recording. Stream 0 is the voice-call stream, and the request is
        // exclusive transient from API 19, plain transient before. A return of 1 means granted.
        if (!this.hasAudioFocus && 1 == this.audioManager.requestAudioFocus(this.focusListener, 0, Build.VERSION.SDK_INT < 19 ? 2 : 4)) {
            this.hasAudioFocus = true;
        }
        // Without focus nothing starts; the session gets an error and the state falls through to
        // FAILED.
        if (!this.hasAudioFocus) {
            RecordingSession recordingSession2 = this.session;
            if (recordingSession2 != null) {
                recordingSession2.onError(new RuntimeException("Failed to get audio focus"));
            }
        } else {
            try {
                if (false) {
                    throw (IOException) null;
                }
                this.mediaWriter.start();
                this.workerHandler.begin();
                // DISMISS is set before scheduling, so this setState neither releases the new task
                // handles nor gives up focus.
                setState(this, StatusTokens.DISMISS);
                ScheduledExecutor scheduledExecutor = Dispatcher.executor;
                this.recorder = scheduledExecutor.schedule(this.stopTask, i2, TimeUnit.MILLISECONDS);
                if (i != -1) {
                    this.backupRecorder = scheduledExecutor.schedule(this.maxDurationTask, i, TimeUnit.SECONDS);
                }
                return;
            } catch (IOException | IllegalStateException e) {
                RecordingSession recordingSession2 = this.session;
                if (recordingSession2 != null) {
                    recordingSession2.onError(e);
                }
            }
        }
        // Reached only after a focus or start failure; FAILED releases focus and any tasks.
        setState(this, StatusTokens.FAILED);
    }
}
