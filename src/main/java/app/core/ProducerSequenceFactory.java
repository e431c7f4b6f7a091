package app.core;

import android.net.Uri;
import android.util.LruCache;

import com.facebook.litf.common.AndroidDeviceUtil;

import java.io.IOException;

/**
 * Builds, once each, the pipeline's encoded-image sequences by source: network, local file and
 * content uri. Every sequence looks in the encoded memory cache first.
 */
public final class ProducerSequenceFactory {
    public final ProducerFactory producerFactory;
    public final ThumbnailProducers thumbnailProducers;
    /**
     * Encoded images by uri, filled as sequences produce them; past a sixth of the heap (the screen
     * image cache's budget) the least recently used go.
     */
    public final LruCache<Uri, byte[]> encodedCache = new LruCache<Uri, byte[]>(
            (int) Math.min(Integer.MAX_VALUE, AndroidDeviceUtil.getAvailableMemory() / 6L)) {
        @Override
        protected int sizeOf(Uri uri, byte[] bytes) {
            return bytes.length;
        }
    };
    public Producer networkSequence;
    public Producer localFileSequence;
    public Producer contentSequence;
    public Producer contentFetchSequence;

    public ProducerSequenceFactory(ProducerFactory producerFactory, ThumbnailProducers thumbnailProducers) {
        this.producerFactory = producerFactory;
        this.thumbnailProducers = thumbnailProducers;
    }

    /** input behind the encoded memory cache. */
    public static Producer newEncodedCacheSequence(final ProducerSequenceFactory factory, final Producer input) {
        return request -> {
            byte[] cached = factory.encodedCache.get(request.uri);
            if (cached != null) {
                return cached;
            }
            byte[] bytes = input.produce(request);
            factory.encodedCache.put(request.uri, bytes);
            return bytes;
        };
    }

    /** Reads the image from a local file. */
    public static Producer newLocalFileFetch(ProducerSequenceFactory factory) {
        return newEncodedCacheSequence(factory, request -> PipelineImageLoader.read(request.uri));
    }

    /** Downloads the image, unless the request may not go below the caches. */
    public static Producer newNetworkFetch(ProducerSequenceFactory factory) {
        return newEncodedCacheSequence(factory, request -> {
            if (request.level != null && request.level.value > ImageRequestLevel.FULL_FETCH.value) {
                throw new IOException("not cached: " + request.uri);
            }
            return UrlImageLoader.fetch(request.uri.toString());
        });
    }

    /** The uri for a message, shortened past 30 characters. */
    public static String describeUri(Uri uri) {
        String text = String.valueOf(uri);
        return text.length() > 30 ? text.substring(0, 30) + "..." : text;
    }
}
