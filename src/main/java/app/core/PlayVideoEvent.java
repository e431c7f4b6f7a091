package app.core;

/**
 * Posted by the play-video command: plays a video over the screen or a component
 * (MainUiController.playVideo).
 */
public final class PlayVideoEvent implements Runnable {
    public final MainUiController ui;
    public final boolean muted;
    public final String videoSource;
    public final String subtitle;
    public final String videoId;
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final long position;
    public final int duration;
    public final int videoWidth;
    public final int videoHeight;
    public final boolean autoPlay;
    public final String caption;
    public final boolean inlineEnabled;
    public final String analyticsData;
    public final VideoPlayerConfig config;
    public final boolean looping;
    /** Plays the next video when this one ends; null when the config names none. */
    public final VideoEndListener endListener;
    public final short overlayId;
    public final int screenKey;
    public final int overlayWidth;
    public final int overlayHeight;

    public PlayVideoEvent(MainUiController ui, boolean muted, String videoSource, String subtitle, String videoId, int left,
                          int top, int width, int height, long position, int duration, int videoWidth, int videoHeight,
                          boolean autoPlay, String caption, boolean inlineEnabled, String analyticsData,
                          VideoPlayerConfig config, boolean looping, VideoEndListener endListener, short overlayId,
                          int screenKey, int overlayWidth, int overlayHeight) {
        this.ui = ui;
        this.muted = muted;
        this.videoSource = videoSource;
        this.subtitle = subtitle;
        this.videoId = videoId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.position = position;
        this.duration = duration;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.autoPlay = autoPlay;
        this.caption = caption;
        this.inlineEnabled = inlineEnabled;
        this.analyticsData = analyticsData;
        this.config = config;
        this.looping = looping;
        this.endListener = endListener;
        this.overlayId = overlayId;
        this.screenKey = screenKey;
        this.overlayWidth = overlayWidth;
        this.overlayHeight = overlayHeight;
    }

    @Override
    public void run() {
        ui.playVideo(this);
    }
}
