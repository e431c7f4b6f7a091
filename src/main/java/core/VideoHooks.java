package core;

/**
 * The hooks the video player calls into, set at application start.
 */
public final class VideoHooks {
    public static volatile PlayerHook playerHook;
    public static volatile CacheHook cacheHook;

    private VideoHooks() {
    }
}
