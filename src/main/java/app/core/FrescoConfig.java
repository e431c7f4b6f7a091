package app.core;

/**
 * Whether images go through the image pipeline (and burned photos are saved as files): on when
 * the pipeline's native libraries loaded.
 */
public final class FrescoConfig {
    public static volatile boolean enabled = FrescoSupportChecker.isSupported();

    private FrescoConfig() {
    }
}
