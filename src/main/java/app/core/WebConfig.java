package app.core;

/**
 * What a screen's web view allows beyond its page settings: whether pages may be granted camera
 * and microphone, the logging id of the view and how its links are handled.
 */
public final class WebConfig {
    public final boolean allowPermissions;
    public final String loggingId;
    public final byte linkHandling;

    public WebConfig(boolean allowPermissions, String loggingId, byte linkHandling) {
        this.allowPermissions = allowPermissions;
        this.loggingId = loggingId;
        this.linkHandling = linkHandling;
    }
}
