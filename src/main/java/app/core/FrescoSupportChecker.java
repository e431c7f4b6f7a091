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

    /** Fails with IllegalStateException when the image pipeline is not usable here. */
    public static void ensureSupported() {
        if (!isSupported()) {
            throw new IllegalStateException("image pipeline not supported: native libraries not loaded");
        }
    }

    public static boolean isSupported() {
        return nativeLibsLoaded;
    }
}
