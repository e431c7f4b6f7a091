package app.core;

/**
 * The live video feature's state for the whole app: the stream controller once set up, the setup
 * callback waiting for it, and the configuration the first setup stored.
 */
public final class LiveStreamingState {
    /** The stream controller, null until a setup finished. */
    public static volatile LiveStreamingController controller;
    /** The setup request waiting for the initializer, or null. */
    public static volatile LiveSetupCallback pendingCallback;
    public static final Config config = new Config();

    private LiveStreamingState() {
    }

    /** The configuration a setup found (what the device can stream with); value is null until then. */
    public static final class Config {
        public volatile Object value;
    }
}
