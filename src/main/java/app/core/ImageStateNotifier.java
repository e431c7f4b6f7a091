package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The set of image state listeners a request's events go to, by request key. NO_OP has none.
 */
public class ImageStateNotifier {
    public static final ImageStateNotifier NO_OP = new ImageStateNotifier();

    public final List listeners = new ArrayList();

    /** Each listener gets the events of every request; one that is not a Listener is skipped. */
    public interface Listener {
        void onSubmit(String key);

        void onIntermediate(String key, Object callerContext);

        void onSuccess(String key, CloseableImage image, ImageExtras extras);

        void onFailure(String key, Throwable error);
    }

    public void add(Listener listener) {
        if (this == NO_OP) {
            throw new UnsupportedOperationException("NO_OP takes no listeners");
        }
        this.listeners.add(listener);
    }

    public void onSubmit(String key) {
        for (int i = 0; i < listeners.size(); i++) {
            ((Listener) listeners.get(i)).onSubmit(key);
        }
    }

    public void onIntermediate(String key, Object callerContext) {
        for (int i = 0; i < listeners.size(); i++) {
            ((Listener) listeners.get(i)).onIntermediate(key, callerContext);
        }
    }

    public void onSuccess(String key, CloseableImage image, ImageExtras extras) {
        for (int i = 0; i < listeners.size(); i++) {
            ((Listener) listeners.get(i)).onSuccess(key, image, extras);
        }
    }

    public void onFailure(String key, Throwable error) {
        for (int i = 0; i < listeners.size(); i++) {
            ((Listener) listeners.get(i)).onFailure(key, error);
        }
    }
}
