package app.core;

/**
 * The image pipeline's shared logger.
 */
public final class PipelineLog {
    public static final PipelineLogger logger = new PipelineLogger();

    private PipelineLog() {
    }
}
