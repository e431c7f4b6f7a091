package app.core;

/**
 * Whether the native image pipeline can be used: it needs its native libraries, and a SoLoader
 * failure at startup clears nativeLibsLoaded.
 */
public final class FrescoSupportChecker {
    public static final FrescoSupportChecker INSTANCE = new FrescoSupportChecker();

    public static volatile boolean nativeLibsLoaded = true;

    public static FrescoSupportChecker getInstance() {
        return INSTANCE;
    }

    public static boolean isSupported() {
        return nativeLibsLoaded;
    }
}
