package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the images of a screen ahead of drawing them: each item's image is read through the
 * pipeline on the task dispatcher's threads and put into the session's screen image cache.
 */
public final class ImagePrefetcher {
    /** Image ids being fetched, so one image is fetched once at a time. */
    static final Set<Long> inFlight = ConcurrentHashMap.newKeySet();

    public final ImageRequestFactory requestFactory;

    public ImagePrefetcher(ImageRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    /** The item a component is prefetched as: an image component whose image uri is known. */
    public LayoutItem buildItem(CacheEntry entry) {
        if (!(entry instanceof Image)) {
            return null;
        }
        Image image = (Image) entry;
        ImageRequestBuilderImpl builder = requestFactory.find(image.spec);
        if (builder == null) {
            return null;
        }
        return new LayoutItem(builder.build(), 1, image.spec, (short) image.index, (short) -1);
    }

    /** Prefetches every image item of a screen. */
    public void prefetch(ComponentItems items, int first, int count, Integer source, short position) {
        for (LayoutItem item : items.layoutItems) {
            enqueue(items.screenId, first, count, source, item, position);
        }
    }

    public static void enqueue(int screenId, int first, int count, Integer source, LayoutItem item, short position) {
        final long imageId = item.imageId;
        if (item.request == null || item.request.uri == null || !inFlight.add(imageId)) {
            return;
        }
        final ImageRequestResult request = item.request;
        TaskDispatcher.executor.execute(() -> {
            try {
                byte[] bytes = PipelineImageLoader.read(request.uri);
                CallSession session = AppContext.instance.callSession;
                ScreenImageCache cache = session != null ? session.imageCache : null;
                if (cache != null && bytes.length > 0) {
                    cache.putBytes(imageId, bytes, 0, 0, false, false);
                    ScreenImageCache.notifyImageLoaded(cache, imageId);
                }
            } catch (java.io.IOException | RuntimeException e) {
                ErrorReporter.INSTANCE.report((short) 327, "prefetch " + imageId, e);
            } finally {
                inFlight.remove(imageId);
            }
        });
    }
}
