package app.core;

/**
 * What image components share: the image caches, the factory that resolves a uri and options to a
 * request spec, and the pipeline set-up (no cache keys are made while it has no fetcher).
 */
public final class CacheHolder {
    public final ImageCaches imageCaches;
    public final ImageRequestFactory requestFactory;
    public final ImagePipelineServices imageSetup;

    public CacheHolder(ImageCaches imageCaches, ImageRequestFactory requestFactory, ImagePipelineServices imageSetup) {
        this.imageCaches = imageCaches;
        this.requestFactory = requestFactory;
        this.imageSetup = imageSetup;
    }
}
