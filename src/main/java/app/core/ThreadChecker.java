package app.core;

import android.os.Looper;

/**
 * Guards the work that must run on the main thread (the shown lists and their adapters).
 */
public final class ThreadChecker {
    private ThreadChecker() {
    }

    /** Throws when the caller is not on the main thread. */
    public static void check() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }
}
