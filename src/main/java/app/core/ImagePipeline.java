package app.core;

/**
 * The image pipeline as the screen image cache fetches encoded images through it: a request runs
 * its sequence on the task dispatcher's threads and the result (or the failure) arrives in the
 * DataSourceHandle returned.
 */
public final class ImagePipeline {
    public final ProducerSequenceFactory producers;

    public ImagePipeline(ProducerSequenceFactory producers) {
        this.producers = producers;
    }

    public static DataSourceHandle submit(ImagePipeline pipeline, final Producer sequence, final ImageRequestResult request,
            ImageRequestLevel level, CacheKey cacheKey, Object callerContext, Object listener) {
        final NonNullResult result = new NonNullResult();
        TaskDispatcher.executor.execute(() -> {
            try {
                byte[] bytes = sequence.produce(request);
                result.set(new CloseableImage(bytes, true), true, null);
            } catch (Exception e) {
                result.setFailure(e);
            }
        });
        return result;
    }

    /** Drops the request's image from the encoded memory cache. */
    public void evict(ImageRequestResult request, CacheKey cacheKey) {
        if (request != null && request.uri != null) {
            producers.encodedCache.remove(request.uri);
        }
    }
}
