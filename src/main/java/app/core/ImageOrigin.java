package app.core;

import android.graphics.drawable.Animatable;

import java.util.HashMap;
import java.util.Map;

/**
 * A debug record of image requests by key: the last event each one had ("submit", "intermediate",
 * "success", "failure"), with the image, animatable or error that came with it.
 */
public final class ImageOrigin {
    public final Map events = new HashMap();
    public final Map values = new HashMap();

    public synchronized void submit(String key) {
        record(key, "submit", null);
    }

    public synchronized void intermediate(String key, Object callerContext) {
        record(key, "intermediate", callerContext);
    }

    public synchronized void success(String key, CloseableImage image, Animatable animatable) {
        record(key, "success", animatable != null ? animatable : image);
    }

    public synchronized void failure(String key, Throwable error) {
        record(key, "failure", error);
    }

    /** Records event for key with value (a request callback's own events). */
    public synchronized void logEvent(String key, String event, Object value) {
        record(key, event, value);
    }

    private void record(String key, String event, Object value) {
        this.events.put(key, event);
        this.values.put(key, value);
    }
}
