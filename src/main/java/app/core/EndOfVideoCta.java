package app.core;

/**
 * The call to action shown at the end of a video: its text and the screen action it runs.
 */
public final class EndOfVideoCta {
    public final String text;
    public final MediaTarget payload;

    public EndOfVideoCta(String text, MediaTarget payload) {
        this.text = text;
        this.payload = payload;
    }
}
