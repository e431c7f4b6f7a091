/*
 * Fans out image request events to up to three receivers: an optional next link, an optional debug
 * source keyed "v" plus the request id, and a listener set keyed by IdGenerator.toKey. Each method
 * calls them in that order, so the rest of the chain hears an event before this link's own
 * receivers. The listener set starts as ImageStateNotifier.NO_OP, so it is non-null unless
 * reassigned.
 */
package app.core;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public final class ImageListenerChain {
    /**
     * Links must not form a cycle, since each event recurses into nextListener.
     */
    public ImageListenerChain nextListener;
    public ImageSourceHolder debugListener;
    public ImageStateNotifier listenerSet;

    public ImageListenerChain() {
        super();
        this.listenerSet = ImageStateNotifier.NO_OP;
    }

    public final void onSubmit(long requestId, ImageRequest imageRequest) {
        ImageListenerChain next = this.nextListener;
        if (next != null) {
            next.onSubmit(requestId, imageRequest);
        }
        ImageSourceHolder debug = this.debugListener;
        if (debug != null) {
            debug.source.submit("v" + requestId);
        }
        this.listenerSet.onSubmit(IdGenerator.toKey(requestId));
    }

    public final void onSuccess(long requestId, ImageRequest imageRequest, int flags, CloseableImage closeableImage, ImageExtras extras, Drawable drawable){
        ImageListenerChain next = this.nextListener;
        if (next != null) {
            next.onSuccess(requestId, imageRequest, flags, closeableImage, extras, drawable);
        }
        ImageSourceHolder debug = this.debugListener;
        if (debug != null) {
            // Example: request id 42 gives the debug key "v42". A drawable that implements
            // Animatable is passed along as such, otherwise null is passed.
            String key = "v" + requestId;
            Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
            debug.source.success(key, closeableImage, animatable);
        }
        this.listenerSet.onSuccess(IdGenerator.toKey(requestId), closeableImage, extras);
    }

    public final void onFailure(long requestId, ImageRequest imageRequest, Drawable drawable, Throwable throwable){
        ImageListenerChain next = this.nextListener;
        if (next != null) {
            next.onFailure(requestId, imageRequest, drawable, throwable);
        }
        ImageSourceHolder debug = this.debugListener;
        if (debug != null) {
            debug.source.failure("v" + requestId, throwable);
        }
        this.listenerSet.onFailure(IdGenerator.toKey(requestId), throwable);
    }

    public final void onIntermediate(long requestId, ImageRequest imageRequest, Object object){
        ImageListenerChain next = this.nextListener;
        if (next != null) {
            next.onIntermediate(requestId, imageRequest, object);
        }
        ImageSourceHolder debug = this.debugListener;
        if (debug != null) {
            debug.source.intermediate("v" + requestId, object);
        }
        this.listenerSet.onIntermediate(IdGenerator.toKey(requestId), object);
    }
}
