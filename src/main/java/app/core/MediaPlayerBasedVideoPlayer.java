package app.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The default video player: an Android MediaPlayer drawing into a TextureView in the view's video
 * container. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed;
 * targetState is where a pending request wants it.
 */
public final class MediaPlayerBasedVideoPlayer implements VideoControls, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /** Releases run here, one at a time, off the main thread. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public final Context context;
    public final VideoContainer container;
    public final TextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;
    public MediaController mediaController;
    public VideoSourceCallback sourceCallback;
    public MediaCallback stateCallback;
    public PlayerListener playerListener;
    public Uri uri;
    public VideoSource videoSource;
    public long startPositionMs;
    public boolean muted;
    public float volume = 1.0f;
    public boolean looping;
    public int bufferPercent;
    public int videoWidth;
    public int videoHeight;
    public int viewWidth;
    public int viewHeight;
    public ErrorLogger errorLogger;

    public MediaPlayerBasedVideoPlayer(Context context, VideoContainer container) {
        this.context = context;
        this.container = container;
        this.textureView = new TextureView(context);
        this.textureView.setSurfaceTextureListener(this);
        container.setVideoView(this.textureView);
    }

    @Override
    public final void setMediaSource(VideoSourceCallback mediaSource, MediaCallback mediaCallback) {
        this.sourceCallback = mediaSource;
        this.stateCallback = mediaCallback;
    }

    @Override
    public final void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public final void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    /**
     * Opens a video. Of the positional arguments this player uses: str the video (a path or uri),
     * str2 its id, j the start position in ms, errorLogger, z autoplay, z2 muted, captionConfig
     * the surface, and z3 looping; the others are for other players.
     */
    @Override
    public final void openVideo(String str, String str2, String str3, long j, ErrorLogger errorLogger, int i, int i2, int i3, boolean z, int i4, boolean z2, CaptionConfig captionConfig, AspectRatio aspectRatio, int i5, boolean z3, boolean z4, Long l) {
        this.uri = str.startsWith("/") ? Uri.fromFile(new File(str)) : Uri.parse(str);
        this.videoSource = new VideoSource(this.uri, str2, captionConfig);
        this.startPositionMs = j;
        this.errorLogger = errorLogger;
        this.muted = z2;
        this.looping = z3;
        this.targetState = z ? STATE_PLAYING : STATE_PREPARED;
        prepareVideo();
    }

    /** Makes a new MediaPlayer for the open video and prepares it in the background. */
    @Override
    public final void prepareVideo() {
        if (this.uri == null) {
            return;
        }
        cleanUpResources();
        MediaPlayer player = new MediaPlayer();
        this.mediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        final PlaybackCompletionListener completion = new PlaybackCompletionListener(this);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completion.onCompletion(mp);
                if (MediaPlayerBasedVideoPlayer.this.sourceCallback != null) {
                    MediaPlayerBasedVideoPlayer.this.sourceCallback.onCompletion();
                }
            }
        });
        try {
            player.setDataSource(this.context, this.uri);
            player.setLooping(this.looping);
            if (this.surface != null) {
                player.setSurface(this.surface);
            }
            this.currentState = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            onFailure("Unable to open " + this.uri + ": " + e);
        }
    }

    private void onFailure(String message) {
        this.currentState = STATE_ERROR;
        this.targetState = STATE_ERROR;
        if (this.errorLogger != null) {
            this.errorLogger.log((short) 2, (short) 387, message);
        }
        if (this.sourceCallback != null) {
            this.sourceCallback.reportError(message);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.currentState = STATE_PREPARED;
        applyVolume();
        if (this.startPositionMs > 0) {
            mp.seekTo((int) this.startPositionMs);
        }
        if (this.sourceCallback != null) {
            this.sourceCallback.onPrepared(mp);
        }
        if (this.targetState == STATE_PLAYING && this.currentState != STATE_PLAYING) {
            start();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        onFailure("MediaPlayer error " + what + "/" + extra);
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (this.playerListener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                this.playerListener.onBuffering(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                this.playerListener.onBuffering(false);
            }
        }
        return false;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercent = percent;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        applyScale();
    }

    private boolean inPlaybackState() {
        return this.mediaPlayer != null && this.currentState != STATE_ERROR && this.currentState != STATE_IDLE && this.currentState != STATE_PREPARING;
    }

    @Override
    public final void start() {
        if (inPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = STATE_PLAYING;
            if (this.playerListener != null) {
                this.playerListener.onStarted();
            }
        }
        this.targetState = STATE_PLAYING;
    }

    @Override
    public final void pause() {
        if (inPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = STATE_PAUSED;
        }
        this.targetState = STATE_PAUSED;
    }

    @Override
    public final int getDuration() {
        return inPlaybackState() ? this.mediaPlayer.getDuration() : -1;
    }

    @Override
    public final long getDurationMs() {
        return Math.max(0, getDuration());
    }

    @Override
    public final int getCurrentPosition() {
        return inPlaybackState() ? this.mediaPlayer.getCurrentPosition() : (int) this.startPositionMs;
    }

    @Override
    public final void seekTo(int positionMs) {
        if (inPlaybackState()) {
            this.mediaPlayer.seekTo(positionMs);
        } else {
            this.startPositionMs = positionMs;
        }
    }

    @Override
    public final boolean isPlaying() {
        return inPlaybackState() && this.mediaPlayer.isPlaying();
    }

    @Override
    public final int getBufferPercentage() {
        return this.bufferPercent;
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final int getAudioSessionId() {
        return this.mediaPlayer != null ? this.mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public final PlaybackInfo getPlaybackInfo() {
        return new PlaybackInfo("MediaPlayer", Build.VERSION.RELEASE);
    }

    @Override
    public final Uri getVideoUri() {
        return this.uri;
    }

    @Override
    public final VideoSource getVideoSource() {
        return this.videoSource;
    }

    @Override
    public final View getVideoView() {
        return this.textureView;
    }

    @Override
    public final boolean isPrepared() {
        return inPlaybackState();
    }

    /** Releases the player on the worker (CleanUpResourcesTask); the view can then prepare anew. */
    @Override
    public final void releasePlayer() {
        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;
        WORKER.execute(new CleanUpResourcesTask(this));
    }

    /** Frees the MediaPlayer. */
    public final synchronized void cleanUpResources() {
        MediaPlayer player = this.mediaPlayer;
        this.mediaPlayer = null;
        if (player != null) {
            player.reset();
            player.release();
        }
    }

    /** The player's volume: 0 mutes it (a muted player stays at 0). */
    @Override
    public final void setPlaybackSpeed(float speed) {
        this.volume = speed;
        applyVolume();
    }

    @Override
    public final void setMuted(boolean mute) {
        this.muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (this.mediaPlayer != null && this.currentState != STATE_ERROR && this.currentState != STATE_IDLE) {
            float level = this.muted ? 0.0f : this.volume;
            this.mediaPlayer.setVolume(level, level);
        }
    }

    @Override
    public final void setVideoSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        applyScale();
    }

    /** Fits the video into the view, keeping its aspect ratio (TextureTransformTask). */
    private void applyScale() {
        if (this.videoWidth <= 0 || this.videoHeight <= 0 || this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }
        float scale = Math.min((float) this.viewWidth / this.videoWidth, (float) this.viewHeight / this.videoHeight);
        float scaleX = this.videoWidth * scale / this.viewWidth;
        float scaleY = this.videoHeight * scale / this.viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, this.viewWidth / 2.0f, this.viewHeight / 2.0f);
        this.textureView.post(new TextureTransformTask(this.textureView, matrix));
    }

    @Override
    public final void stopPlayback() {
        if (this.mediaPlayer != null && inPlaybackState()) {
            this.mediaPlayer.stop();
        }
        cleanUpResources();
        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.surface = new Surface(texture);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(this.surface);
        }
        setVideoSize(width, height);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        setVideoSize(width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // Each new video frame is drawn by the TextureView itself; nothing to do per frame.
    }
}
