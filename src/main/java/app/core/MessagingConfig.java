package app.core;

/**
 * Messaging settings copied from experiment gates by AppStartupController.applyConfig. Each field
 * is named after its gate; all are off (0) until the config is applied.
 */
public final class MessagingConfig {
    public static volatile boolean gate416;
    public static volatile boolean gate465;
    public static volatile boolean gate490;
    public static volatile boolean gate580;
    public static volatile boolean gate585;
    public static volatile boolean gate586;
    public static volatile boolean gate587;
    public static volatile boolean gate605;
    public static volatile boolean gate628;
    public static volatile boolean gate725;
    public static volatile boolean gate741;
    public static volatile boolean gate1230;
    public static volatile boolean gate1330;
    public static volatile boolean gate1424;
    public static volatile boolean gate1454;
    public static volatile boolean gate1456;
    public static volatile boolean gate1457;
    public static volatile boolean gate1459;
    public static volatile boolean gate2022;
    public static volatile double value584;
    // Video playback switches (server-set; all off until the server turns them on).
    /** Plays go through a request first: a play is logged as requested, then as started. */
    public static volatile boolean requestFlow;
    /** The full-screen video is driven by the native player's own controls. */
    public static volatile boolean nativePlayer;
    public static volatile boolean skipSmallSeeks;
    public static volatile boolean skipPositionCache;
    public static volatile boolean logSoundChanges;
    public static volatile boolean endOfVideoCtaEnabled;
    /** Video views take audio focus while they play with sound. */
    public static volatile boolean audioFocusEnabled;

    public static boolean isRequestFlow() {
        return requestFlow;
    }

    public static boolean useNativePlayer() {
        return nativePlayer;
    }
}
