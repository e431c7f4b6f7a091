package app.core;

/**
 * The image pipeline's settings: the caller context its cache keys carry and whether JPEGs are
 * decoded progressively.
 */
public final class PipelineConfig {
    public volatile String callerContext = "lite_image_pipeline";
    public volatile boolean progressiveDecodingEnabled;

    public boolean isProgressiveDecodingEnabled() {
        return this.progressiveDecodingEnabled;
    }
}
