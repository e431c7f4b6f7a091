package app.core;

import android.os.Handler;

/**
 * Posts tasks to the main thread, through the app's one main-thread handler (MainThread's).
 */
public final class MainDispatcher {
    public static final MainDispatcher instance = new MainDispatcher();

    public final Handler handler = MainThread.mainHandler;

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
