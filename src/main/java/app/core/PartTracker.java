package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A chunked image request that counts its parts: the parts asked for and not yet received
 * (pendingParts, -1 until the first part says how many are sent at once), whether every part
 * has been asked for, whether leftovers are acknowledged, and who hears that it is done.
 */
public class PartTracker extends BaseImageRequest {
    /** Hears that every part of an image has arrived. */
    public interface Listener {
        void onComplete();
    }

    public final Listener listener;
    public int pendingParts = -1;
    public final AtomicBoolean allRequested = new AtomicBoolean();
    public boolean checkLeftovers;

    public PartTracker(long imageId, Object descriptor, Object destination, Listener listener) {
        super(imageId, descriptor, destination);
        this.listener = listener;
    }
}
