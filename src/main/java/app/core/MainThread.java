/*
 * Runs tasks on the Android main thread through one shared main-looper handler: delayed when the
 * delay is positive, otherwise run inline or posted.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThread
{
    public static final Handler mainHandler;
    
    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    public static void postOnMain(final Runnable runnable, final long n) {
        if (n > 0L) {
            MainThread.mainHandler.postDelayed(runnable, n);
            return;
        }
        // With no delay, a caller already on the main thread runs the task at once instead of
        // queueing it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
            return;
        }
        MainThread.mainHandler.post(runnable);
    }
}
