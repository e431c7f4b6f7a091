package core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's one image loading listener: it counts loaded images and bytes and failed loads, which
 * the image reports read.
 */
public final class ImageLoadingListenerHolder {
    public static final AtomicInteger loaded = new AtomicInteger();
    public static final AtomicLong loadedBytes = new AtomicLong();
    public static final AtomicInteger failed = new AtomicInteger();

    public static final ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onImageLoaded(long imageId, int byteCount) {
            loaded.incrementAndGet();
            loadedBytes.addAndGet(byteCount);
        }

        @Override
        public void onImageFailed(long imageId, Throwable error) {
            failed.incrementAndGet();
        }
    };

    private ImageLoadingListenerHolder() {
    }
}
