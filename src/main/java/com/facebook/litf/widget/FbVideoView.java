/*
 * Hosts a video player inside a FrameLayout and turns its play, resume, pause and stall
 * transitions into logged events. initView inflates the layout, picks either the hero player from
 * NetworkConfigSetup's config or a MediaPlayer-based player, and connects it to playerCallback and
 * the MediaCallback state machine. The usual order is setRequestedPlayingState (REQUESTED), then
 * setStartedState or logResume (STARTED or RESUME), then logPaused (PAUSED) or logStall
 * (CANCELLED); a move from an unexpected state is reported through logInvalidTransition. Timing
 * fields (requestTime, resumeTime, videoTimePosition) are shared between these steps to compute
 * stall time and elapsed position. Deferred work goes either to the view's own message queue or to
 * shared schedulers and dispatchers, chosen by experiment gates, and several methods branch on
 * whether this instance is a ViewState or FBFullScreenVideoView.
 */
package com.facebook.litf.widget;

import app.core.StatusTokens;
import app.core.AppContext;
import app.core.AppLogger;
import app.core.AppState;
import app.core.AspectRatio;
import app.core.AudioFocusListener;
import app.core.CaptionConfig;
import app.core.ClickCallback;
import app.core.OrientationHelper;
import app.core.Config;
import app.core.ConfigFlags;
import app.core.CtaClickTask;
import app.core.MediaPlayerBasedVideoPlayer;
import app.core.DeferredTask;
import app.core.Dispatcher;
import app.core.EndCtaVisibilityTask;
import app.core.EndOfVideoCta;
import app.core.ErrorReporter;
import app.core.ExperimentGate;
import app.core.FullScreenLayoutTask;
import app.core.HeroListener;
import app.core.HideTask;
import app.core.LogKey;
import app.core.MainDispatcher;
import app.core.MediaCallback;
import app.core.VideoSourceCallback;
import app.core.MessageFactory;
import app.core.MessagingConfig;
import app.core.NetworkConfigSetup;
import app.core.NotifyScreenTask;
import app.core.Packet;
import app.core.PacketSender;
import app.core.PendingEventTask;
import app.core.PermissionChecker;
import app.core.PlaybackCallback;
import app.core.PlaybackInfo;
import app.core.PlaybackState;
import app.core.PlayingState;
import app.core.PlayReason;
import app.core.PlayerEventTask;
import app.core.PositionCache;
import app.core.ProgressTask;
import app.core.RestartTask;
import app.core.ResumeTask;
import app.core.Schedulers;
import app.core.SeekListener;
import app.core.SoundStateTask;
import app.core.StateHolder;
import app.core.StateUpdateTask;
import app.core.StreamingFormats;
import app.core.TaskScheduler;
import app.core.VideoUpdateTask;
import app.core.VideoContainer;
import app.core.VideoControls;
import app.core.VideoEventLog;
import app.core.ViewState;
import app.core.ViewUtils;
import app.core.VideoViewStyleable;
import app.core.VisibilityDrawableTask;
import app.core.VisibilityTask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.litf.R;
import com.facebook.litf.ui.AndroidWindowManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base view that wraps a video player and logs its playback state.
 */
public abstract class FbVideoView extends FrameLayout {
    static final String TAG = "FbVideoView";

    /**
     * Delay in milliseconds before the status runnable first runs after a start or a resume.
     */
    private static final long DELAY_UPDATE = 3000L;
    /**
     * Delay in milliseconds before the first ProgressTask run when an end-of-video call to action
     * is active.
     */
    private static final long DELAY_UPDATE_INTERVAL = 1000L;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so HideTask runs thirty minutes after scheduleHide unless it
     * is cancelled first.
     */
    private static final long HIDE_INTERVAL = 30L * 60 * 1000;


    /**
     * ARGB 0x00000000 is fully transparent; postVisibility uses it as the background when the
     * loading views are being made VISIBLE.
     */
    public static final ColorDrawable blackDrawable = new ColorDrawable(0x00000000);

    public static final EnumSet<PlaybackState> stoppedStates = EnumSet
            .of(PlaybackState.PAUSED, PlaybackState.CANCELLED);
    /**
     * Wraps the inflated video frame and is handed to every player that initView or reinitPlayer
     * creates.
     */
    public VideoContainer playerContainer;

    /**
     * Video position in milliseconds at which playback was requested or started; logPaused adds
     * wall-clock time to it to estimate elapsed position, and sound events report it.
     */
    public long videoTimePosition;

    public long lastPosition;

    /**
     * SystemClock.uptimeMillis() at the last play request; stall time is measured from here to the
     * start, the resume or the stall.
     */
    public long requestTime;

    /**
     * Uptime at the last start or resume; logPaused uses it when the player reports no position.
     */
    public long resumeTime;

    /**
     * Replaced by reinitPlayer, so a reference to the old player held elsewhere goes stale after a
     * reinit.
     */
    public VideoControls player;
    public boolean showControls = true;
    public boolean showLoading = true;
    /**
     * Together with lastSoundOn, lets logSoundChange skip repeats of the same sound state.
     */
    public boolean soundStateKnown = false;
    public boolean lastSoundOn = false;
    public TextView loadingText;
    public TextView loadingTextInline;
    public boolean showInlineText = false;
    public boolean soundOn = false;
    public boolean showCaptionsDummy = false;
    public View videoView;
    public ImageView soundImageView;
    public Runnable progressRunnable;
    public MediaController mediaController;
    public SeekBar seekBar;
    public ImageView playIconView;
    public LinearLayout loadingBar;

    public LinearLayout endOfVideoCtaLayout;
    // text of the end-of-video call to action
    public TextView endOfVideoCtaText;

    public String videoId;
    public String sessionId;
    public String mediaTitle;

    public GestureDetector gestureDetector;

    /**
     * reinitPlayer only rebuilds the player while this is true, and onTrigger only posts its
     * DeferredTask while it is true.
     */
    public boolean released;

    /**
     * Reset to false on each new play request that has a logger.
     */
    public boolean requestLogged;
    /**
     * Reset to 4 each time setStartedState creates a new RestartTask.
     */
    public int retryCount = 4;
    /**
     * Cleared to 0 on every start and every resume.
     */
    public int eventCount = 0;

    public Runnable hideControlsRunnable;
    /**
     * Event sink for playback logging; when null, most of the logging branches are skipped, but
     * state transitions still happen.
     */
    public AspectRatio logger;
    public long lastTime;
    /**
     * Set by setRequestedPlayingState and cleared by startPlayback, requestPlayback, logStall,
     * logPaused and some onPause paths; while it is set, a pause can count as a stall.
     */
    public boolean playRequested;
    public boolean paused;
    /**
     * Last value passed to player.setPlaybackSpeed. It starts at -1 so the first applyVolume call
     * with a non-negative speed always reaches the player.
     */
    public float volume = -1.0f;
    /**
     * Set to the player's duration in milliseconds whenever playback starts or resumes.
     */
    public long bufferPosition;

    public Runnable pendingTask;

    public boolean hasEndCta = false;
    public boolean useHeroPlayer;

    public PlaybackCallback playbackCallback;

    /**
     * Holds the current PlaybackState for every transition method, and startPlayback locks on it
     * to set pendingFlag.
     */
    public final MediaCallback stateMachine = new MediaCallback();
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public StateHolder stateHolder;
    public AndroidWindowManager windowManager;
    public boolean autoplay;
    public final VideoSourceCallback playerCallback = new VideoSourceCallback(this);
    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);
    public View.OnClickListener clickListener;
    public Config clientLogger;
    /**
     * While this stays at -1, postPlayerEvent sends nothing.
     */
    public short lastEventCode = -1;
    /**
     * RestartTask created by setStartedState; logResume reschedules it and logPaused cancels it.
     * The field is not cleared on cancel, so a later resume can reuse it.
     */
    public Runnable videoStatusRunnable;

    /**
     * startPlayback iterates this list while holding its monitor.
     */
    public final List<Object> listeners = new ArrayList<>();

    public final Config errorLogger = ErrorReporter.defaultLogger;
    public ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);

    /**
     * Read from styled attribute index 0 and painted onto the loading bar.
     */
    public int loadingColor = Color.BLACK;

    /**
     * Reused buffer for the video view's global visible bounds, so no new Rect is allocated each
     * time.
     */
    public final Rect visibleRect = new Rect();

    /**
     * Last full-screen state sent by notifyScreenState; a call with the same value sends nothing
     * again.
     */
    public boolean screenActive = false;

    public boolean wasSoundOn = false;

    /**
     * Makes requestAudioFocus2 and abandonAudioFocus2 idempotent, so each AudioManager call
     * happens once per change.
     */
    public boolean audioFocusHeld = false;

    /**
     * Once true, reinitPlayer refuses to build a new player even when released is set.
     */
    public final AtomicBoolean detached = new AtomicBoolean(false);

    /**
     * onPause compares this with STORIES to decide whether a pending play request is dropped.
     */
    public CaptionConfig sourceType = CaptionConfig.UNKNOWN;

    /**
     * Passed to StreamingFormats.format for every logged event, and it gates logPlaybackState.
     */
    public Integer formatSource = StatusTokens.START;

    /**
     * Code-only constructor; initView gets null attributes, so the defaults declared on the fields
     * are kept.
     */
    public FbVideoView(Context context) {
        super(context);
        initView(null);
    }

    /**
     * Inflation constructor; initView reads the styled attributes from attrs.
     */
    public FbVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Same as the two-argument constructor, with a default style attribute passed to FrameLayout.
     */
    public FbVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Builds the view in a fixed order: inflate the layout before any findViewById, initialise
     * NetworkConfigSetup before reading its hero flags, create the player and connect its
     * callbacks, then read the styled attributes and run the subclass hooks. Because it runs
     * inside the constructor, the overridden setupGestureDetector and setupWindowManager execute
     * before the subclass's own field initialisers have run.
     */
    private void initView(AttributeSet attrs) {
        // Cached once per view from gate 1188. This differs from
        // NetworkConfigSetup.useHeroPlayer(), which is queried again at each decision point.
        useHeroPlayer = ExperimentGate.isEnabled(1188);

        final Context context = getContext();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.generic_video_view, this, true);

        videoView = findViewById(R.id.video_view);

        // Has to run before heroEnabled and useHeroPlayer() are read just below.
        NetworkConfigSetup.init(context, false);
        playerContainer = new VideoContainer((FrameLayout) videoView);

        if (NetworkConfigSetup.heroEnabled) {
            NetworkConfigSetup.addHeroListener(new HeroListener(this));
        }

        // Same choice as in reinitPlayer: the config's hero player when enabled, otherwise a
        // MediaPlayer-based player in the same container.
        player = NetworkConfigSetup.useHeroPlayer() ? NetworkConfigSetup.config
                .getHeroPlayer(videoView.getContext(), playerContainer)
                : new MediaPlayerBasedVideoPlayer(videoView.getContext(), playerContainer);

        // Without this call the player would not report into playerCallback or stateMachine.
        player.setMediaSource(playerCallback, stateMachine);

        playIconView = (ImageView) findViewById(R.id.video_play_icon);
        loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingTextInline = (TextView) findViewById(R.id.loading_text_inline);
        soundImageView = (ImageView) findViewById(R.id.sound_image_view);
        endOfVideoCtaLayout = (LinearLayout) findViewById(R.id.end_of_video_cta);
        endOfVideoCtaText = (TextView) findViewById(R.id.end_of_video_cta_text);

        if (attrs != null) {
            // Attribute indices used here: 0 loading colour, 1 inline text, 2 loading text
            // visibility, 3 show controls, 4 background colour.
            TypedArray a = context.obtainStyledAttributes(attrs, VideoViewStyleable.ATTRS);
            showControls = a.getBoolean(3, true);

            // Set the text and colors of the loading bar
            loadingColor = a.getColor(0, Color.BLACK);
            ViewUtils.setBackground(loadingBar, new ColorDrawable(loadingColor));
            // Kept for postVisibility, which paints it when the loading views are not VISIBLE.
            backgroundDrawable = new ColorDrawable(a.getColor(4, Color.BLACK));

            boolean loadingVisible = a.getBoolean(2, true);
            loadingText.setVisibility(loadingVisible ? VISIBLE : GONE);

            showInlineText = a.getBoolean(1, false);

            // TypedArray must be recycled after the last read and must not be used afterwards.
            a.recycle();
        }

        setupGestureDetector(context);
        setupWindowManager();
        screenActive = false;
        wasSoundOn = false;
        // When audio focus handling is disabled, the listener stays null and is passed to
        // AudioManager as null.
        if (MessagingConfig.audioFocusEnabled) {
            audioFocusListener = new AudioFocusListener(this);
        }
    }

    /**
     * Called from initView during construction, so subclass fields are not yet initialised when it
     * runs.
     */
    public abstract void setupGestureDetector(Context context);

    /**
     * Subclasses decide how a MediaPlayer is attached to the view.
     */
    public abstract void attachPlayer(MediaPlayer player);

    /**
     * Replaces a released player with a fresh one, using the same hero-or-MediaPlayer choice as
     * initView, reconnects the callbacks and re-anchors any existing MediaController. Returns true
     * only when a new player was created; it returns false if the player was not released or the
     * view is detached.
     */
    public boolean reinitPlayer() {
        // Only a released player that is still attached gets a new instance
        if (!released || detached.get()) {
            return false;
        }

        // Uses the construction-time hero flag to call prepareVideo on the outgoing player before
        // it is replaced.
        if (useHeroPlayer) {
            player.prepareVideo();
        }
        released = false;
        final Context context = videoView.getContext();
        player = NetworkConfigSetup.useHeroPlayer() ? NetworkConfigSetup.config
                .getHeroPlayer(context, playerContainer)
                : new MediaPlayerBasedVideoPlayer(context, playerContainer);
        player.setMediaSource(playerCallback, stateMachine);
        attachMediaController();
        return true;
    }

    /**
     * Fades the loading bar and the inline loading text together so that they never show different
     * alphas.
     */
    public void setLoadingTextAlpha(float alpha) {
        loadingBar.setAlpha(alpha);
        loadingTextInline.setAlpha(alpha);
    }

    public void setVideoViewAlpha(float alpha) {
        player.getVideoView().setAlpha(alpha);
    }

    /**
     * Produces a message such as "Invalid transition from PAUSED to RESUME", logs it with the
     * videoId prefixed, and reports it with codes 2 and 386 only when a client logger is set.
     */
    private void logInvalidTransition(PlaybackState newState) {
        final MediaCallback state = stateMachine;
        final String message = "Invalid transition from " + state.getState().name() + " to " + newState
                .name();
        Log.e(TAG, videoId + " " + message);
        final Config clientLogger = this.clientLogger;
        if (clientLogger != null) {
            clientLogger.reportMessage((short) 2, (short) 386, message);
        }
    }

    /**
     * Updates the icon, applies the volume, and logs the change, which logSoundChange
     * deduplicates; gate 867 also posts a SoundStateTask to the view queue.
     */
    public final void setSoundState(boolean on, float playbackSpeed) {
        soundImageView.setImageResource(on ? R.drawable.sound_on : R.drawable.sound_off);
        applyVolume(on, playbackSpeed);
        logSoundChange(on, false);
        if (ExperimentGate.isEnabled(867)) {
            post(new SoundStateTask(this, on));
        }
    }

    /**
     * Acts only on a prepared player, and when gate 1708 is on, only while a play is pending or
     * running. For example, speaker=false with playbackSpeed 1 gives speed 0, so focus is
     * abandoned; if volume was 1, setPlaybackSpeed(0) runs and volume becomes 0, and an identical
     * second call skips the player. If the player throws, volume is left unchanged so the next
     * call tries again.
     */
    public final void applyVolume(boolean speaker, float playbackSpeed) {
        if (player.isPrepared() && (!ExperimentGate.isEnabled(1708) || playRequested || player.isPlaying())) {
            final float speed = speaker ? playbackSpeed : 0;
            if (speed > 0.0f) {
                requestAudioFocus2();
            } else {
                abandonAudioFocus2();
            }
            if (volume != speed) {
                try {
                    player.setPlaybackSpeed(speed);
                    volume = speed;
                } catch (IllegalStateException e) {
                    AppLogger.error(TAG, e, "IllegalStateException caught");
                }
            }
        }
    }

    /**
     * Requests music-stream focus only once until it is abandoned.
     */
    public final void requestAudioFocus2() {
        if (audioFocusHeld) {
            return;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        audioFocusHeld = true;
    }

    /**
     * Mirrors requestAudioFocus2; does nothing when focus is not held.
     */
    public final void abandonAudioFocus2() {
        if (!audioFocusHeld) {
            return;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusListener);
        audioFocusHeld = false;
    }


    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * Does nothing without a controller. Because it anchors to the current player's view, it has
     * to run again after the player is replaced, which reinitPlayer does.
     */
    public final void attachMediaController() {
        if (mediaController != null) {
            mediaController.setAnchorView(player.getVideoView());
            mediaController.setMediaPlayer(player);
            mediaController.setEnabled(true);
            player.setMediaController(mediaController);
        }
    }

    /**
     * Creates and attaches the controller only the first time; later calls keep the existing one.
     */
    public void setupMediaControllerIfDoesntExist(Context context) {
        // Init media controller if it doesn't exist
        if (mediaController == null) {
            mediaController = new MediaController(context);
            attachMediaController();
        }
    }

    /**
     * Cancels through the same mechanism that scheduled the runnable: the shared scheduler under
     * gate 1657, otherwise the view's own queue.
     */
    public static void cancelStatusCallback(FbVideoView view) {
        if (view.videoStatusRunnable != null) {
            if (ExperimentGate.isEnabled(1657)) {
                Schedulers.scheduler.cancel(view.videoStatusRunnable);
            } else {
                view.removeCallbacks(view.videoStatusRunnable);
            }
        }
    }

    /**
     * Clears the field after cancelling, so a second call does nothing and scheduleHide starts
     * fresh.
     */
    public final void cancelHide() {
        if (hideControlsRunnable != null) {
            if (ExperimentGate.isEnabled(1657)) {
                Schedulers.scheduler.cancel(hideControlsRunnable);
            } else {
                removeCallbacks(hideControlsRunnable);
            }
            hideControlsRunnable = null;
        }
    }

    /**
     * Reads gate 1657 once and gives the same flag to HideTask, so the task and its scheduling use
     * one mechanism. Cancelling first keeps at most one pending hide tracked in
     * hideControlsRunnable.
     */
    public final void scheduleHide() {
        final boolean useSTPEScheduler = ExperimentGate.isEnabled(1657);
        cancelHide();
        hideControlsRunnable = new HideTask(this, useSTPEScheduler);
        if (useSTPEScheduler) {
            Schedulers.scheduler.postDelayed(hideControlsRunnable, HIDE_INTERVAL, TimeUnit.MILLISECONDS);
        } else {
            postDelayed(hideControlsRunnable, HIDE_INTERVAL);
        }
    }

    /**
     * Asks for STARTED when the state machine is not running and the request flow is on; otherwise
     * asks for UNPAUSED. Outside the request flow, the current position becomes the base for later
     * elapsed-time estimates.
     */
    public final void onPlayRequested() {
        final PlayingState state = !stateMachine.isRunning() && MessagingConfig.isRequestFlow() ? PlayingState.STARTED
                : PlayingState.UNPAUSED;
        setRequestedPlayingState(state, PlayReason.USER_INITIATED);

        if (!MessagingConfig.isRequestFlow()) {
            videoTimePosition = player.getCurrentPosition();
        }

        notifyScreenState(true);
    }

    /**
     * Only a released view posts a DeferredTask; gate 1403 selects which dispatcher runs it.
     */
    public final void onTrigger() {
        if (released) {
            final Runnable runnable = new DeferredTask(this);
            if (ExperimentGate.isEnabled(1403)) {
                Dispatcher.instance.post(runnable);
            } else {
                MainDispatcher.instance.post(runnable);
            }
        }
    }

    /**
     * Treats a pending play request that never started as a stall. It clears playRequested first
     * so the stall is counted once, then moves to CANCELLED, which also blocks repeats. With
     * requestTime 10,000 and uptime 12,500, the logged stall time is 2.5 seconds. Event 1900562 is
     * logged even when there is no logger.
     */
    public final void logStall() {
        if (stateMachine.getState() != PlaybackState.CANCELLED && playRequested) {
            playRequested = false;
            postPlayerEvent(this, StatusTokens.ERROR);

            final AppContext appContext = AppContext.getInstance();
            appContext.logEvent(1900562, (short) 4);
            final AspectRatio logger = this.logger;
            if (logger != null) {
                final float stallTime = (SystemClock.uptimeMillis() - requestTime) / 1000.0f;

                final PlayingState requestedState = stateMachine.isRunning() ? PlayingState.UNPAUSED
                        : PlayingState.STARTED;
                final String streamingFormat = StreamingFormats.format(formatSource);
                EnumMap<LogKey, Object> params = new EnumMap<>(LogKey.class);
                params.put(LogKey.STALL_TIME, stallTime);
                params.put(LogKey.STALL_COUNT, 1);
                params.put(LogKey.REQUESTED_PLAYING_STATE, requestedState);
                params.put(LogKey.STREAMING_FORMAT, streamingFormat);
                AspectRatio.logEvent(logger, StatusTokens.STALL, params);
            }
            stateMachine.setState(PlaybackState.CANCELLED);
            postUpdate();
        }
    }

    /**
     * Only full-screen views can show the call to action. It is visible when a nonzero event code
     * is pending and at least one threshold (seconds or percent) differs from -1.
     */
    public boolean isEndCtaVisible() {
        if (!(this instanceof FBFullScreenVideoView)) {
            return false;
        }
        FBFullScreenVideoView fullScreenVideoView = (FBFullScreenVideoView) this;
        short eventCode = (short) fullScreenVideoView.pendingEventCode.get();
        int secondsBeforeEnd = fullScreenVideoView.secondsBeforeEnd;
        int percentThreshold = fullScreenVideoView.percentThreshold;
        return eventCode != 0 && (secondsBeforeEnd != -1 || percentThreshold != -1);
    }

    /**
     * Sends the pending call-to-action event only from a full-screen view that is not a ViewState,
     * and only when the code is nonzero; the write runs on the event log's executor.
     */
    public void sendPendingEvent() {
        if (!(this instanceof ViewState) && this instanceof FBFullScreenVideoView) {
            FBFullScreenVideoView fullScreenVideoView = (FBFullScreenVideoView) this;
            if (fullScreenVideoView.pendingEventCode.get() != 0) {
                VideoEventLog eventLog = AppState.instance.dataLayer.videoEvents;
                int eventId = fullScreenVideoView.ctaEventId;
                short eventCode = (short) fullScreenVideoView.pendingEventCode.get();
                eventLog.getExecutor().execute(new PendingEventTask(eventLog, eventId, eventCode));
            }
        }
    }

    /**
     * Overridable entry point that currently goes straight to onPause.
     */
    public void pausePlayback() {
        onPause();
    }

    /**
     * Sends packet 226 holding videoId, sessionId and a state string, but only when formatSource
     * is ERROR, gate 1271 is on and both ids are set. Action 1 maps to paused, 2 to complete, 3 to
     * playback_error, 4 to unknown, and any other value to playing. actionType must not be null,
     * because the switch unboxes it.
     */
    public static void logPlaybackState(final FbVideoView view, final Integer actionType) {
        if (view.formatSource == StatusTokens.ERROR && ExperimentGate.isEnabled(1271)) {
            final String videoId = view.videoId;
            if (videoId == null) {
                return;
            }
            final String sessionId = view.sessionId;
            if (sessionId == null) {
                return;
            }
            // Packet creation and sending happen under the AppState.instance lock.
            synchronized (AppState.instance) {
                Packet packet = MessageFactory.create(226);
                packet.writeString(videoId);
                packet.writeString(sessionId);
                String playbackState;
                switch (actionType) {
                    case 1:
                        playbackState = "paused";
                        break;
                    case 2:
                        playbackState = "complete";
                        break;
                    case 3:
                        playbackState = "playback_error";
                        break;
                    case 4:
                        playbackState = "unknown";
                        break;
                    default:
                        playbackState = "playing";
                        break;
                }
                packet.writeString(playbackState);
                PacketSender.send(packet);
            }
        }
    }

    /**
     * Returns the position playback should use. With no cached position, or when autoplay is
     * skipped, it returns 0 without seeking. With saved 5,010 and current 5,000 under
     * skipSmallSeeks, the difference of 10 is below 15, so there is no seek and 5,000 is returned;
     * with saved 8,000 it seeks to 8,000 and returns 8,000.
     */
    public final int restoreSavedPosition() {
        final Long saved = (Long) PositionCache.positions.get(videoId);
        if (saved != null && (!ConfigFlags.skipResumeOnAutoplay || !autoplay)) {
            int position = saved.intValue();
            // Skip seeking when the player is already close to the saved position
            if (MessagingConfig.skipSmallSeeks && Math.abs(position - player.getCurrentPosition()) < 15) {
                return player.getCurrentPosition();
            }
            player.seekTo(position);
            return position;
        }
        return 0;
    }

    /**
     * Runs only from a state other than PAUSED or CANCELLED, which stops duplicate pause events.
     * With a logger it caches the position and logs PAUSE from RESUME or STARTED; any failure
     * there is caught so the move to PAUSED and postUpdate still happen.
     */
    public final void logPaused(final long currentPosition, final long lastPosition, final int width,
            final int height, PlayReason reason, String representation) {
        if (ExperimentGate.isEnabled(1657)) {
            cancelHide();
        }

        if (stateMachine.getState() != PlaybackState.PAUSED && stateMachine.getState() != PlaybackState.CANCELLED) {
            this.playRequested = false;

            if (logger != null) {
                try {
                    // The non-hero player can report 0. For example, resumeTime 20,000, uptime
                    // 26,000 and videoTimePosition 4,000 give 10,000 ms.
                    long elapsedTime =
                            !NetworkConfigSetup.useHeroPlayer() && currentPosition <= 0 ? SystemClock.uptimeMillis() - resumeTime
                                    + videoTimePosition
                                    : currentPosition;
                    final String videoId = this.videoId;
                    // Cached before the state check, so even a pause after an invalid transition
                    // saves the position for restoreSavedPosition.
                    PositionCache.put(videoId, (int) elapsedTime);

                    if (stateMachine.getState() == PlaybackState.RESUME ||
                            stateMachine.getState() == PlaybackState.STARTED) {
                        if (logger != null) {
                            String resourceUrl = null;
                            // Only the host of the video URI is logged, never the full URI.
                            if (player.getVideoUri() != null) {
                                resourceUrl = player.getVideoUri().getHost();
                            }
                            final String streamingFormat = StreamingFormats.format(formatSource);

                            final float viewability = getViewabilityIfRequired();
                            EnumMap<LogKey, Object> params =
                                    AspectRatio.buildMap(videoTimePosition / 1000.f, elapsedTime / 1000.f,
                                            lastPosition / 1000.f, width, height);
                            params.put(LogKey.STREAMING_FORMAT, streamingFormat);
                            params.put(LogKey.REPRESENTATION_ID, representation);
                            params.put(LogKey.DEBUG_REASON, reason);
                            if (resourceUrl != null) {
                                params.put(LogKey.RESOURCE_URL, resourceUrl);
                            }
                            AspectRatio.logEventWithViewability(logger, StatusTokens.PAUSE, params, true, viewability);
                        }
                        // Stops the periodic status runnable, because playback is no longer
                        // running.
                        cancelStatusCallback(this);
                    } else {
                        // Reached when pausing from REQUESTED or another state that was never
                        // started or resumed.
                        logInvalidTransition(PlaybackState.PAUSED);
                    }
                } catch (Exception e) {
                    logError("Exception caught during logPaused: " + e);
                    if (e instanceof NullPointerException) {
                        errorLogger
                                .reportError((short) 295, "NPE in FbVideoView.logPaused", e);
                    }
                }
                // Logged for every pause that has a logger, including ones that ended in an
                // exception.
                AppContext.getInstance().logEvent(1900562, (short) 2);
            }
            stateMachine.setState(PlaybackState.PAUSED);
            postUpdate();
        }
    }

    /**
     * Always writes to logcat with a new IllegalStateException so a stack trace is included. A
     * null message becomes the empty string before it is logged as error info.
     */
    public final void logError(String message) {
        Log.e(TAG, "logError: " + message, new IllegalStateException());
        if (logger != null) {
            message = message == null ? "" : message;
            EnumMap<LogKey, Object> params = new EnumMap<>(LogKey.class);
            params.put(LogKey.ERROR_USER_INFO, message);
            AspectRatio.logEvent(logger, StatusTokens.ERROR, params);
        }
    }

    /**
     * Produces text such as "videoId:<id>, player_version:<info>, streaming_format:<format>".
     */
    public String getBaseDebugText() {
        return String.format("videoId:%s, player_version:%s, streaming_format:%s", videoId,
                player.getPlaybackInfo(), StreamingFormats.format(formatSource));
    }

    /**
     * Does nothing when already in RESUME, so repeated callbacks log one RESUME. With a logger it
     * records resumeTime, logs the stall time since the request, and restarts the status runnable
     * 3 s out. The move to RESUME and the eventCount reset happen even without a logger.
     */
    public final void logResume(final long previousPosition, PlayReason reason) {
        if (stateMachine.getState() == PlaybackState.RESUME) {
            return;
        }

        postPlayerEvent(this, StatusTokens.PLAY);

        if (logger != null) {
            resumeTime = SystemClock.uptimeMillis();

            AppContext.getInstance().logEvent(1900562, (short) 2);
            final float stallTime = (resumeTime - requestTime) / 1000.0f;
            final String streamingFormat = StreamingFormats.format(formatSource);
            float viewability = getViewabilityIfRequired();
            EnumMap<LogKey, Object> params = new EnumMap<>(LogKey.class);
            params.put(LogKey.VIDEO_TIME_POSITION, previousPosition / 1000.0f);
            params.put(LogKey.STALL_TIME, stallTime);
            params.put(LogKey.STALL_COUNT, 1.0f);
            params.put(LogKey.STREAMING_FORMAT, streamingFormat);
            params.put(LogKey.DEBUG_REASON, reason);
            AspectRatio.logEventWithViewability(logger, StatusTokens.RESUME, params, true, viewability);

            // restart the status callback once playback resumes
            if (videoStatusRunnable != null) {
                bufferPosition = player.getDurationMs();
                if (ExperimentGate.isEnabled(1657)) {
                    final TaskScheduler taskScheduler = Schedulers.scheduler;
                    taskScheduler.cancel(videoStatusRunnable);
                    taskScheduler.postDelayed(videoStatusRunnable, DELAY_UPDATE, TimeUnit.MILLISECONDS);
                } else {
                    removeCallbacks(videoStatusRunnable);
                    postDelayed(videoStatusRunnable, DELAY_UPDATE);
                }
            }

            // Only REQUESTED is an expected predecessor; a resume from any other state is
            // reported.
            if (stateMachine.getState() != PlaybackState.REQUESTED) {
                logInvalidTransition(PlaybackState.RESUME);
            }
        }
        stateMachine.setState(PlaybackState.RESUME);
        eventCount = 0;
    }

    /**
     * Positions are truncated to whole seconds. With a 60 s video and secondsBeforeEnd 5, the
     * window starts at 55, so only second 55 returns true. With percentThreshold 50, position 30
     * gives 50.0 (true) and position 31 gives about 51.7 (false). A zero duration makes progress
     * NaN or infinite, so the result is false.
     */
    public boolean isInEndWindow() {
        if (!(this instanceof FBFullScreenVideoView)) {
            return false;
        }
        FBFullScreenVideoView fullScreenVideoView = (FBFullScreenVideoView) this;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        int positionSeconds = (int) unit.toSeconds(fullScreenVideoView.player.getCurrentPosition());
        int durationSeconds = (int) unit.toSeconds(fullScreenVideoView.player.getDuration());
        int secondsBeforeEnd = fullScreenVideoView.secondsBeforeEnd;
        int percentThreshold = fullScreenVideoView.percentThreshold;
        if (secondsBeforeEnd != -1) {
            // inside the one-second window that starts secondsBeforeEnd before the end
            int windowStart = durationSeconds - secondsBeforeEnd;
            if (positionSeconds < windowStart || positionSeconds >= windowStart + 1) {
                return false;
            }
        } else {
            // When both thresholds are -1, this also returns false.
            if (percentThreshold < 0 || percentThreshold > 100) {
                return false;
            }
            double progress = (float) positionSeconds / durationSeconds * 100.0;
            if (!(progress >= percentThreshold) || !(progress < percentThreshold + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns early without a logger, so the dedup state is not touched then. Otherwise it logs on
     * the first call, on a change, or when ignoreDupes is set, and always records the latest
     * state.
     */
    public final void logSoundChange(boolean soundOnList, boolean ignoreDupes) {
        if (logger == null) {
            return;
        }
        // Only log event when sound on action changed, or initial log.
        if (!soundStateKnown || soundOnList != lastSoundOn || ignoreDupes) {
            final long durationMs = player.getDurationMs();
            if (soundOnList) {
                AspectRatio.logEvent(logger, StatusTokens.SOUND_ON, AspectRatio
                        .buildMap(videoTimePosition / 1000.0f, durationMs / 1000.0f, -1.0f, 0, 0));
            } else {
                AspectRatio.logEvent(logger, StatusTokens.SOUND_OFF, AspectRatio
                        .buildMap(videoTimePosition / 1000.0f, durationMs / 1000.0f, -1.0f, 0, 0));
            }
        }
        soundStateKnown = true;
        lastSoundOn = soundOnList;
    }

    /**
     * Uses the started path only for a first start under the request flow; every other case is
     * treated as a user-initiated resume.
     */
    public void seekToOrStartAt1sec(long position) {
        if (!stateMachine.isRunning() && MessagingConfig.isRequestFlow()) {
            startPlayback(position);
        } else {
            requestPlayback(position, PlayReason.USER_INITIATED);
        }
    }

    /**
     * A plain view pauses only when the player can pause and is playing or has a pending request.
     * A pending request on the non-hero player is logged as a stall first, which moves the state
     * to CANCELLED. Audio focus is always given up.
     */
    public void onPause() {
        if (!(this instanceof ViewState)) {
            if (player.canPause() && (player.isPlaying() || playRequested)) {
                if (playRequested && !NetworkConfigSetup.useHeroPlayer()) {
                    logStall();
                }
                player.pause();
            }
            abandonAudioFocus2();
            return;
        }
        // ViewState path: it acts only when started, resumed or pending. It saves the position
        // outside the request flow, deactivates the state machine, resolves a pending request as a
        // stall or a posted ResumeTask, or else logs a pause, and finally pauses the player.
        ViewState viewState = (ViewState) this;
        viewState.abandonAudioFocus2();
        if (viewState.stateMachine.getState() == PlaybackState.RESUME
                || viewState.stateMachine.getState() == PlaybackState.STARTED
                || ((FbVideoView) viewState).playRequested) {
            final boolean skipPositionCache = !NetworkConfigSetup.useHeroPlayer()
                    && MessagingConfig.skipPositionCache;
            if (!skipPositionCache && !MessagingConfig.isRequestFlow()) {
                PositionCache.put(((FbVideoView) viewState).videoId,
                        ((FbVideoView) viewState).player.getCurrentPosition());
            }
            viewState.stateMachine.setActive(false);
            CaptionConfig sourceType = ((FbVideoView) viewState).sourceType;
            Integer entryPoint = viewState.entryPoint;
            // This runs before the pending check below, so when these gates clear playRequested,
            // neither a stall nor a ResumeTask follows.
            if (ExperimentGate.isEnabled(1682)
                    || (sourceType == CaptionConfig.STORIES && entryPoint == StatusTokens.PLAY
                    && ExperimentGate.isEnabled(1681))) {
                ((FbVideoView) viewState).playRequested = false;
            }
            if (!NetworkConfigSetup.useHeroPlayer()) {
                if (viewState.stateMachine.getState() != PlaybackState.RESUME
                        && viewState.stateMachine.getState() != PlaybackState.STARTED) {
                    boolean requested = ((FbVideoView) viewState).playRequested;
                    if (requested && MessagingConfig.isRequestFlow()) {
                        viewState.logStall();
                    } else if (requested && !MessagingConfig.isRequestFlow()) {
                        ((FbVideoView) viewState).playRequested = false;
                        viewState.post(new ResumeTask(viewState));
                    }
                } else {
                    // Playing states go through setPausedState, which logs PAUSE and moves to
                    // PAUSED.
                    viewState.setPausedState(PlayReason.USER_INITIATED);
                }
            }
            ((FbVideoView) viewState).player.pause();
        }
    }

    /**
     * The hero player skips this; otherwise it logs a pause with no last position, size or
     * representation.
     */
    public void setPausedState(PlayReason reason) {
        if (NetworkConfigSetup.useHeroPlayer()) {
            return;
        }
        logPaused(player.getCurrentPosition(), -1L, -1, -1, reason, "");
    }

    /**
     * Ignored while already REQUESTED, so requestTime measures from the first request. Under the
     * request flow, the logged position is the cached one; without a cached position it is the
     * duration when prepared, or else 0. Outside the flow it is the current position.
     * playRequested, requestTime and the REQUESTED state are set even without a logger.
     */
    public void setRequestedPlayingState(PlayingState state, PlayReason reason) {
        if (stateMachine.getState() == PlaybackState.REQUESTED) {
            // If we've already requested, ignore following requests
            return;
        }
        playRequested = true;

        requestTime = SystemClock.uptimeMillis();
        final AspectRatio logger = this.logger;
        if (logger != null) {
            requestLogged = false;
            AppContext.getInstance().startTimer(1900562);
            long seekPosition = 0;
            if (MessagingConfig.isRequestFlow()) {
                final String videoId = this.videoId;
                final Long saved = (Long) PositionCache.positions.get(videoId);
                if (saved != null) {
                    seekPosition = saved;
                } else {
                    VideoControls player =
                            this.player;
                    final boolean isPlayerPrepared = player.isPrepared();
                    if (isPlayerPrepared) {
                        seekPosition = player.getDurationMs();
                    }
                }
            } else {
                seekPosition = player.getCurrentPosition();
            }

            if (MessagingConfig.isRequestFlow()) {
                videoTimePosition = seekPosition;
            }

            final String streamingFormat = StreamingFormats.format(formatSource);
            final float viewability = getViewabilityIfRequired();
            EnumMap<LogKey, Object> params = new EnumMap<>(LogKey.class);
            params.put(LogKey.VIDEO_TIME_POSITION, seekPosition / 1000.0f);
            params.put(LogKey.REQUESTED_PLAYING_STATE, state);
            params.put(LogKey.STREAMING_FORMAT, streamingFormat);
            params.put(LogKey.DEBUG_REASON, reason);
            AspectRatio.logEventWithViewability(logger, StatusTokens.PLAY, params, true, viewability);
        }
        stateMachine.setState(PlaybackState.REQUESTED);
        postUpdate();
    }

    // only to be used when the request flow is enabled
    public final void startPlayback(final long position) {
        // Recorded before the start is logged, so that later elapsed-time estimates begin at this
        // position.
        videoTimePosition = position;
        if (!stateMachine.isRunning()) {
            MessagingConfig.isRequestFlow();
            setStartedState(position);
        }
        playRequested = false;

        // The assignment is guarded by the stateMachine monitor.
        synchronized (stateMachine) {
            stateMachine.pendingFlag = true;
        }
        // INVISIBLE together with updateBackground swaps in backgroundDrawable and hides the
        // loading view.
        postVisibility(this, View.INVISIBLE, true);
        scheduleHide();
        // Progress polling starts only when a full-screen end-of-video call to action is
        // configured.
        if (isEndCtaVisible()) {
            progressRunnable = new ProgressTask(this);
            Schedulers.scheduler
                    .postDelayed(progressRunnable, DELAY_UPDATE_INTERVAL, TimeUnit.MILLISECONDS);
        }

        synchronized (listeners) {
            for (Object listener : listeners) {
                player.getVideoView().getGlobalVisibleRect(visibleRect);
                player.getVideoView().getWidth();
                player.getVideoView().getX();
                player.getVideoView().getY();
            }
        }
    }

    /**
     * Acts when a play is pending, or always outside the request flow. RESUME is logged only when
     * the state machine is running and not already resumed. Passing false to postVisibility leaves
     * the background as it is.
     */
    public final void requestPlayback(long seekPosition, PlayReason reason) {
        if (playRequested || !MessagingConfig.isRequestFlow()) {
            playRequested = false;
            videoTimePosition = seekPosition;
            postVisibility(this, View.INVISIBLE, false);
            if (stateMachine.isRunning() && stateMachine.getState() != PlaybackState.RESUME) {
                logResume(seekPosition, reason);
            }
            scheduleHide();
            if (isEndCtaVisible()) {
                progressRunnable = new ProgressTask(this);
                Schedulers.scheduler
                        .postDelayed(progressRunnable, DELAY_UPDATE_INTERVAL, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * The argument is logged as the video time position; startPlayback passes the start position.
     * Without a logger no RestartTask is created, so no status polling happens for this start.
     */
    public void setStartedState(long movieDuration) {
        if (stateMachine.getState() == PlaybackState.STARTED) {
            return;
        }

        postPlayerEvent(this, StatusTokens.PLAY);

        if (logger != null) {
            resumeTime = SystemClock.uptimeMillis();
            player.getDuration();

            AppContext.getInstance().logEvent(1900562, (short) 2);
            final float stallTime = (resumeTime - requestTime) / 1000.0f;
            final String streamingFormat = StreamingFormats.format(formatSource);
            final float viewability = getViewabilityIfRequired();
            EnumMap<LogKey, Object> params = new EnumMap<>(LogKey.class);
            params.put(LogKey.VIDEO_TIME_POSITION, movieDuration / 1000.0f);
            params.put(LogKey.STALL_TIME, stallTime);
            params.put(LogKey.STALL_COUNT, 1);
            params.put(LogKey.STREAMING_FORMAT, streamingFormat);
            AspectRatio.logEventWithViewability(logger, StatusTokens.START, params, true, viewability);

            if (stateMachine.getState() != PlaybackState.REQUESTED) {
                logInvalidTransition(PlaybackState.STARTED);
            }

            // Gate 1657 is read once, so the old runnable is cancelled and the new one scheduled
            // by the same mechanism.
            final boolean useSTPEScheduler = ExperimentGate.isEnabled(1657);
            if (videoStatusRunnable != null) {
                if (useSTPEScheduler) {
                    Schedulers.scheduler.cancel(videoStatusRunnable);
                } else {
                    removeCallbacks(videoStatusRunnable);
                }
            }
            bufferPosition = player.getDurationMs();
            retryCount = 4;
            videoStatusRunnable = new RestartTask(this);
            if (useSTPEScheduler) {
                final TaskScheduler scheduler = Schedulers.scheduler;
                scheduler.postDelayed(videoStatusRunnable, DELAY_UPDATE, TimeUnit.MILLISECONDS);
            } else {
                postDelayed(videoStatusRunnable, DELAY_UPDATE);
            }
        }
        stateMachine.setState(PlaybackState.STARTED);
        eventCount = 0;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return true;
    }

    public PlaybackInfo getPlayerVersion() {
        return player.getPlaybackInfo();
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * ViewState is checked first, so a view that is both kinds gets StateUpdateTask. Every path
     * posts, so the update runs later on the view's thread.
     */
    public void postUpdate() {
        if (this instanceof ViewState) {
            ViewState viewState = (ViewState) this;
            viewState.post(new StateUpdateTask(viewState));
        } else if (this instanceof FBFullScreenVideoView) {
            FBFullScreenVideoView fullScreenVideoView = (FBFullScreenVideoView) this;
            fullScreenVideoView.post(new FullScreenLayoutTask(fullScreenVideoView));
        } else {
            post(new VideoUpdateTask(this));
        }
    }

    /**
     * Called during construction from initView; only full-screen views get an OrientationHelper.
     */
    public void setupWindowManager() {
        if (this instanceof FBFullScreenVideoView) {
            FBFullScreenVideoView fullScreenVideoView = (FBFullScreenVideoView) this;
            fullScreenVideoView.orientationHelper = new OrientationHelper(fullScreenVideoView.getContext(),
                    AppState.instance.getServices().getOrientationTracker(),
                    new ClickCallback(fullScreenVideoView));
        }
    }

    /**
     * When disabled or without a payload, only hasEndCta is cleared; the previous text and
     * clickListener are left as they were. cta.text must be non-null. The listener is stored here
     * and not attached to any view.
     */
    public void setUpEndOfVideoCTA(final EndOfVideoCta cta) {
        // update the end of video CTA content
        if (!MessagingConfig.endOfVideoCtaEnabled || cta.payload == null) {
            hasEndCta = false;
            return;
        }

        hasEndCta = true;

        if (!cta.text.isEmpty()) {
            endOfVideoCtaText.setBackgroundResource(R.drawable.text_line_border);
            endOfVideoCtaText.setTextSize(14);

            final Context context = getContext();
            final Drawable drawable = PermissionChecker.getDrawable(context, R.drawable.watch_tv);

            if (drawable != null) {
                // Measuring with spec 0 (unspecified) gives a height before layout. A measured
                // height of 48 px gives a 16 px icon with 8 px of padding.
                endOfVideoCtaText.measure(0, 0);
                // Limit the icon to a third of the text height
                int height = endOfVideoCtaText.getMeasuredHeight() / 3;
                drawable.setBounds(0, 0, height, height);
                drawable.setColorFilter(PermissionChecker.getColor(getContext(), R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
                endOfVideoCtaText.setCompoundDrawables(drawable, null, null, null);
                endOfVideoCtaText.setCompoundDrawablePadding(height >> 1);
            }
        }

        endOfVideoCtaText.setText(cta.text);
        clickListener = new CtaClickTask(this, cta.payload);
    }

    /**
     * Based only on the view's own visibility flag, not on how much of it is on screen.
     */
    public float getViewability() {
        return (getVisibility() == VISIBLE) ? 1.f : 0.f;
    }

    /**
     * Gate 402 defaults to off, in which case -1.0 is logged instead of a visibility value.
     */
    public float getViewabilityIfRequired() {
        return ExperimentGate.isEnabled(402, false) ? getViewability()
                : -1.0f;
    }

    public float getLoadingBarAlpha() {
        return loadingBar.getAlpha();
    }

    /**
     * Every call starts a new session id: a random int as a decimal string, which may be negative.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
        this.sessionId = String.valueOf(new Random().nextInt());
    }

    /**
     * Only the hero player is notified, and only on a change. screenActive is updated immediately,
     * before the posted task runs.
     */
    public final void notifyScreenState(final boolean fullScreen) {
        if (NetworkConfigSetup.useHeroPlayer() && screenActive != fullScreen) {
            Dispatcher.instance.postToMain(new NotifyScreenTask(this, fullScreen));
            screenActive = fullScreen;
        }
    }

    /**
     * The loading view is updated only when showLoading is set. For the background, VISIBLE (0)
     * gives state 0 with the transparent drawable, and any other value, such as INVISIBLE (4),
     * gives state 1 with backgroundDrawable.
     */
    public static void postVisibility(final FbVideoView view, final int visibility, final boolean updateBackground) {
        if (view.showLoading) {
            Dispatcher.instance.postToMain(new VisibilityTask(view, visibility));
        }
        if (updateBackground) {
            int state = visibility == 0 ? 0 : 1;
            ColorDrawable drawable = visibility == 0 ? blackDrawable : view.backgroundDrawable;
            Dispatcher.instance.postToMain(new VisibilityDrawableTask(view, state, view, drawable));
        }
    }

    /**
     * Requires gate 1664 and a lastEventCode other than -1; postOrdered keeps these events in
     * order.
     */
    public static void postPlayerEvent(final FbVideoView view, final Integer actionType) {
        if (ExperimentGate.isEnabled(1664) && view.lastEventCode != -1) {
            Dispatcher.instance.postOrdered(new PlayerEventTask(view, actionType));
        }
    }

    /**
     * Posted to the view queue so the change happens on the view's thread.
     */
    public void setEndOfVideoVisibility(final int visibility) {
        post(new EndCtaVisibilityTask(this, visibility));
    }

    /**
     * Keeps the view and the state machine on the same logger; logInvalidTransition reads this
     * field.
     */
    public void setClientLogger(Config clientLogger) {
        this.clientLogger = clientLogger;
        this.stateMachine.clientLogger = clientLogger;
    }
}
