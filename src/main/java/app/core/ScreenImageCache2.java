package app.core;

/**
 * The screen and image cache the session creates: ScreenImageCache with the image pipeline
 * switch read once, when it is built, so one process keeps one way of fetching images.
 */
public final class ScreenImageCache2 extends ScreenImageCache {
    private final boolean pipelineEnabled;

    public ScreenImageCache2(Config config, PacketSender sender, ImageFetcher imageFetcher, AppContext resources,
            Scheduler scheduler, AppContext prefetchResources, EventSampler eventSampler) {
        super(config, sender, imageFetcher, resources, scheduler, prefetchResources, eventSampler);
        this.pipelineEnabled = FeatureFlags.useImagePipeline;
        // Images this cache puts together itself are kept on disk too; the pipeline has its own.
        this.diskCacheEnabled = !pipelineEnabled;
    }

    /** Whether images come through the image pipeline (chunked v2 blocks) rather than this cache. */
    @Override
    public boolean isEnabled() {
        return pipelineEnabled;
    }
}
