/*
 * An ImageController that keeps the per-request state set by ImageFetcher2.submitFetch: fetcher,
 * request, caller context, data source, request id and deferred flag. It also holds a listener
 * chain and a placeholder wrapper. close releases the data source and returns the fields to their
 * initial values, state 1 and request id 0, so the same drawable can take a new request. detach
 * goes through close.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public final class PipelineDrawable extends ImageController {
    public static final Handler mainHandler;
    public static final LoggerFactory logger;
    public ImageFetcher2 fetcher;
    public ImageRequest imageRequest;
    public Object callerContext;
    public AsyncResult dataSource;
    public long requestId;
    public boolean isDeferred;
    public boolean needsRedraw;
    public final ImageListenerChain listenerHolder;
    public final Runnable invalidateTask;
    public final ScaledDrawable placeholderDrawable;
    public final ControllerCallbacks callbacks;
    public int state;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        logger = LoggerFactory.create();
    }

    public PipelineDrawable(){
        super();
        this.listenerHolder = new ImageListenerChain();
        this.invalidateTask = new InvalidateRunnable(this);
        // The placeholder wrapper starts on the default color and is reset to it whenever another
        // drawable is set or the controller closes.
        this.placeholderDrawable = new ScaledDrawable(PlaceholderColor.DEFAULT_COLOR, ScaleType.DEFAULT);
        this.callbacks = new ControllerCallbacksImpl(this);
        this.state = 1;
    }

    @Override
    public final void detach() {
        this.close();
    }

    @Override
    public final Drawable setImageDrawable(Drawable drawable, CloseableReference dataSource) {
        this.resetPending();
        this.resetAnimation();
        DrawableWrapper wrapper = this.placeholderDrawable;
        if (drawable != wrapper) {
            wrapper.setDrawable(PlaceholderColor.DEFAULT_COLOR);
        }
        return super.setImageDrawable(drawable, dataSource);
    }

    @Override
    public final void close() {
        this.resetPending();
        this.resetAnimation();
        super.close();
        // super.detach is called rather than this.detach, because this class's detach calls close
        // and would recurse.
        super.detach();
        this.fetcher = null;
        AsyncResult result = this.dataSource;
        if (result != null) {
            result.close();
        }
        this.dataSource = null;
        this.needsRedraw = false;
        this.placeholderDrawable.setDrawable(PlaceholderColor.DEFAULT_COLOR);
        this.state = 1;
        this.requestId = 0;
    }
}
