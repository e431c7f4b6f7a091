package app.core;

import android.os.Looper;

/**
 * Checks that UI state is touched from the main thread only.
 */
public final class ThreadGuard {
    private ThreadGuard() {
    }

    /** Throws IllegalStateException off the main thread. */
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    /** The same check, under the name the typeahead code uses. */
    public static void verify() {
        check();
    }
}
