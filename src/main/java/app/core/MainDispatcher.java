package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread.
 */
public final class MainDispatcher {
    public static final MainDispatcher instance = new MainDispatcher();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    public final void postDelayed(Runnable runnable, long delayMs) {
        this.handler.postDelayed(runnable, delayMs);
    }

    public final void cancel(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }
}
