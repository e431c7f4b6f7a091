package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners that follow uploads' progress, by media id.
 */
public final class UploadListenerRegistry {
    private static final UploadListenerRegistry INSTANCE = new UploadListenerRegistry();

    public final Map<String, UploadListener> listeners = new ConcurrentHashMap<>();

    public static UploadListenerRegistry getInstance() {
        return INSTANCE;
    }

    public final void register(String mediaId, UploadListener listener) {
        this.listeners.put(mediaId, listener);
    }

    public final void unregister(String mediaId) {
        this.listeners.remove(mediaId);
    }

    /** The listener of mediaId's upload, or null. */
    public final UploadListener find(String mediaId) {
        return mediaId == null ? null : this.listeners.get(mediaId);
    }
}
