package app.core;

/**
 * The app's one set of image providers, made on first use: a memory cache of 64 decoded images,
 * the pipeline loader's request factory and the pipeline set-up. Callers lock the class.
 */
public final class ImageProviders {
    private static ImageProviders instance;

    public final CacheHolder cacheHolder;

    private ImageProviders(CacheHolder cacheHolder) {
        this.cacheHolder = cacheHolder;
    }

    public static synchronized ImageProviders get() {
        if (instance == null) {
            ImagePipelineServices services = AppContext.imagePipeline;
            instance = new ImageProviders(new CacheHolder(new ImageCaches(new MemoryCache(64)),
                    services.imageLoader.requestBuilders, services));
        }
        return instance;
    }
}
