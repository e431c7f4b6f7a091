package app.core;

/**
 * Whether the app's native code is loaded. The native library loader sets sLoaded after a
 * successful load; until then the login message reports no native support.
 */
public final class NativeSupport {
    public static volatile boolean sLoaded;

    public static boolean isLoaded() {
        return sLoaded;
    }
}
