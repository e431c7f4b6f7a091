/*
 * Adds layout switching, resume and stop handling to `FbVideoView` for full-screen video.
 * `setLayoutMode` picks a portrait, landscape or full-screen layout and posts a `LayoutRunnable`
 * with new layout params; it may also post a `SystemUiRunnable` to the main thread when the
 * full-screen flag is on. Opening a video sets `startPending` and `stopPending`. `attachPlayer`
 * then seeks to the saved position and starts playback. `stopPlayback` pauses, stores the position
 * in `ResumeStore`, leaves full screen and posts a `RestoreRunnable`. Feature flags read in each
 * constructor decide full-screen system UI, seeking and controls.
 */
package com.facebook.litf.widget;

import app.core.ActionType;
import app.core.AppContext;
import app.core.CaptionConfig;
import app.core.FeatureFlags;
import app.core.GestureHandler;
import app.core.LayoutRunnable;
import app.core.MainThread;
import app.core.MessagingConfig;
import app.core.NetworkConfigSetup;
import app.core.OrientationHelper;
import app.core.PlayReason;
import app.core.PlaybackTracker;
import app.core.PlayerListener;
import app.core.RestoreRunnable;
import app.core.ResumeStore;
import app.core.SystemUiRunnable;
import app.core.VideoTouchListener;
import app.core.ViewUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FBFullScreenVideoView extends FbVideoView {
  public boolean controlsEnabled;
  public boolean fullScreenEnabled;
  public boolean fullScreenRequested;
  public int lastPosition;
  public int lastState;
  public Integer lastLayoutMode = null;
  public int layoutHeight;
  public int layoutWidth;
  public int marginLeft;
  public int marginTop;
  /**
   * The last mode posted, set at once even though the layout itself is applied later by the posted
   * runnable.
   */
  public Integer layoutMode;
  public OrientationHelper orientationHelper;
  public boolean pendingRestore;
  public AtomicInteger orientationState = new AtomicInteger(-1);
  public int savedSeekPosition = -1;
  public int savedVideoWidth = -1;
  public boolean seekEnabled;
  /** Event code sent when the end-of-video call to action is reached or used; 0 when none. */
  public final AtomicInteger pendingEventCode = new AtomicInteger(0);
  /** Id of the call to action's event. */
  public int ctaEventId;
  /** Show the call to action this many seconds before the end; -1 when unset. */
  public int secondsBeforeEnd = -1;
  /** Or at this percentage of the video; -1 when unset. */
  public int percentThreshold = -1;
  /** Set when a video is opened: playback starts once the player is prepared (attachPlayer). */
  public boolean startPending;
  /** Set while a video is open, so that one stopPlayback call does the stop work. */
  public final AtomicBoolean stopPending = new AtomicBoolean(false);

  public FBFullScreenVideoView(Context context) {
    super(context);
    initFlags();
  }

  public FBFullScreenVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initFlags();
  }

  public FBFullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initFlags();
  }

  private void applyFullScreenLayout() {
    // The full-screen layout uses the stored width, height and left/top margins instead of filling
    // the parent.
    Integer newMode = ActionType.FULL_SCREEN;
    int leftMargin = this.marginLeft;
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
    layoutParams.setMargins(leftMargin, this.marginTop, 0, 0);
    post(new LayoutRunnable(this, newMode, layoutParams));
    this.layoutMode = newMode;
  }

  private void initFlags() {
    // Every constructor ends here, so each view starts muted with the flags read once.
    player.setMuted(true);
    this.fullScreenEnabled = FeatureFlags.isEnabled(1847);
    this.seekEnabled = FeatureFlags.isEnabled(1848);
    this.controlsEnabled = FeatureFlags.isEnabled(1845);
  }

  public static void setLayoutMode(FBFullScreenVideoView videoView, Integer newLayoutMode, boolean inFullScreen) {
    videoView.fullScreenRequested = inFullScreen;
    // `newLayoutMode` is unboxed here, so it must not be null; 0 gives portrait, 1 landscape and 2
    // full screen, and any other value changes only `fullScreenRequested`.
    switch (newLayoutMode) {
    case 0:
      videoView.setLandscapeLayout(false);
      videoView.updateSystemUi(false);
      return;
    case 1:
      videoView.setLandscapeLayout(true);
      videoView.updateSystemUi(false);
      return;
    case 2:
      videoView.applyFullScreenLayout();
      videoView.updateSystemUi(true);
      return;
    default:
      return;
    }
  }

  private void setLandscapeLayout(boolean makeLandscape) {
    // The auto-rotate setting defaults to 0 when it is missing, so unless it is exactly 1 the
    // layout is left as it is.
    boolean rotationLocked = Settings.System.getInt(this.orientationHelper.context.getContentResolver(), "accelerometer_rotation", 0) != 1;
    if (rotationLocked) {
      return;
    }

    Integer newMode = makeLandscape ? ActionType.LANDSCAPE : ActionType.PORTRAIT;
    // -1 by -1 makes the view match its parent in both directions, with no margins.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    layoutParams.setMargins(0, 0, 0, 0);
    post(new LayoutRunnable(this, newMode, layoutParams));
    this.layoutMode = newMode;
  }

  private void updateSystemUi(boolean isFullScreen) {
    // Nothing happens unless the full-screen flag is on and there is a foreground activity with a
    // window.
    if (this.fullScreenEnabled) {
      AppContext container = AppContext.instance;
      if (container.getForegroundHolder() != null && container.getForegroundHolder().getActivity() != null
          && container.getForegroundHolder().getActivity().getWindow() != null) {
        Window window = container.getForegroundHolder().getActivity().getWindow();
        MainThread.postOnMain(new SystemUiRunnable(this, isFullScreen, window), 0L);
      }
    }
  }

  @Override
  public final void attachPlayer(MediaPlayer mediaPlayer) {
    if (this.mediaController != null) {
      // The seek bar is found through the platform's own "mediacontroller_progress" id; autoplay
      // videos get no seek listener.
      this.seekBar = (SeekBar) this.mediaController.findViewById(
          getResources().getIdentifier("mediacontroller_progress", "id", "android"));
      if (this.autoplay) {
        this.seekBar.setOnSeekBarChangeListener(null);
      } else {
        this.seekBar.setOnSeekBarChangeListener(this.seekListener);
      }
    }
    if (!MessagingConfig.useNativePlayer()) {
      this.player.setPlayerListener(new PlayerListener(this));
    }
    if (Build.VERSION.SDK_INT < 17) {
      // Below API 17 the loading bar is hidden (8 is `View.GONE`) as soon as a player attaches.
      this.loadingBar.setVisibility(8);
    }
    if (this.startPending) {
      // The flag is cleared first, so only the first attach after opening starts playback.
      this.startPending = false;
      ViewUtils.setBackground(this.loadingBar, new ColorDrawable(0));
      seekToSavedPosition();
      applyVolume(true, 1.0F);
      if (MessagingConfig.logSoundChanges) {
        logSoundChange(true, true);
      }
      // With the native player, the wrapper starts; otherwise the `MediaPlayer` is started only
      // for a full-screen source, and a `StringIndexOutOfBoundsException` from it is reported
      // through `playerCallback`.
      if (MessagingConfig.useNativePlayer()) {
        this.player.start();
      } else if (this.sourceType == CaptionConfig.FULL_SCREEN && mediaPlayer != null) {
        try {
          mediaPlayer.start();
        } catch (StringIndexOutOfBoundsException e) {
          this.playerCallback.reportError(e.getMessage());
        }
      }
      String id = this.videoId;
      // The first play of an id is recorded with 1, and an existing entry is kept as it is.
      if (!ResumeStore.shared.entries().containsKey(id)) {
        ResumeStore.shared.record(id, 1);
      }
    }
  }

  /** Seeks to where this video was last stopped (ResumeStore), when anywhere. */
  public final void seekToSavedPosition() {
    int saved = ResumeStore.savedPosition(this.videoId);
    // A saved position of 0 or less leaves playback at the start.
    if (saved > 0) {
      this.player.seekTo(saved);
    }
  }

  /** Leaves full screen: the portrait layout with the system bars back. */
  public final void exitFullScreen() {
    this.fullScreenRequested = false;
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    // Portrait fills the parent with default margins, and the system UI call is made with false.
    post(new LayoutRunnable(this, ActionType.PORTRAIT, layoutParams));
    this.layoutMode = ActionType.PORTRAIT;
    updateSystemUi(false);
  }

  public int getCurrentPosition() {
    return this.player.getCurrentPosition();
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      // Only a real layout change passes the video view's new size on to the player.
      this.player.setVideoSize(this.player.getVideoView().getWidth(), this.player.getVideoView().getHeight());
    }
  }

  @Override
  public void setupGestureDetector(Context context) {
    this.gestureDetector = new GestureDetector(context, new GestureHandler(this), null);
    this.player.getVideoView().setOnTouchListener(new VideoTouchListener(this));
  }

  public final void stopPlayback() {
    int lastPosition = 0;

    // `getAndSet(false)` lets only the first call after a video opens do the stop work, and later
    // calls return at once.
    if (this.stopPending.getAndSet(false)) {
      if (this.videoId != null && this.videoId.length() > 0) {
        PlaybackTracker.currentVideoId = this.videoId;
      }

      // When the network config is ready and the player is playing or a play was requested, it is
      // paused. Otherwise, a requested play logs a stall, and a play nobody requested is paused
      // natively or marked paused by the user.
      if (!NetworkConfigSetup.isReady()
          || !(this.player.isPlaying() || this.playRequested)) {
        if (!this.player.isPlaying() || this.playRequested) {
          if (this.playRequested) {
            logStall();
          }
        } else if (MessagingConfig.useNativePlayer()) {
          this.player.pause();
        } else {
          setPausedState(PlayReason.USER_INITIATED);
        }
      } else {
        this.player.pause();
      }

      // A position at or past the duration saves 0, so a 60000 ms video stopped at 60000 reopens
      // from the start.
      if (this.player.getCurrentPosition() < this.player.getDuration()) {
        lastPosition = this.player.getCurrentPosition();
      }

      ResumeStore.save(this.videoId, lastPosition);
      abandonAudioFocus2();

      if (this.orientationHelper != null) {
        exitFullScreen();
        // With an orientation helper, full screen is left and its orientation listener stops, so
        // rotation no longer changes the layout.
        this.orientationHelper.listener.disable();
      }

      updateSystemUi(false);
      this.volume = -1.0f;
      post(new RestoreRunnable(this));
    }
  }
}
