package app.core;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * The image fetcher's main-thread side: a DELIVER message (obj a Delivery) hands the fetched
 * bytes, or the failure, to each callback that asked for the image.
 */
public final class MainCallback implements Handler.Callback {
    public static final int DELIVER = 1;

    public final ImageFetcher fetcher;

    public MainCallback(ImageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what != DELIVER) {
            return false;
        }
        ((Runnable) message.obj).run();
        return true;
    }

    /** One fetched image for its callbacks. */
    public static final class Delivery implements Runnable {
        public final List callbacks;
        public final byte[] data;
        public final String reason;
        public final Throwable error;

        public Delivery(List callbacks, byte[] data, String reason, Throwable error) {
            this.callbacks = callbacks;
            this.data = data;
            this.reason = reason;
            this.error = error;
        }

        @Override
        public final void run() {
            for (int i = 0; i < this.callbacks.size(); i++) {
                ((DataCallback) this.callbacks.get(i)).onResult(this.data, this.reason, this.error);
            }
        }
    }
}
