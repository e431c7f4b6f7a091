package app.core;

/**
 * Which player implementation plays a video, for debug text and logs.
 */
public final class PlaybackInfo {
    public final String playerType;
    public final String version;

    public PlaybackInfo(String playerType, String version) {
        this.playerType = playerType;
        this.version = version;
    }

    @Override
    public final String toString() {
        return this.playerType + "/" + this.version;
    }
}
