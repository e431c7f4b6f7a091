package app.core;

import android.os.Looper;

/**
 * Readies the calling thread for UI work that needs a looper (a toast shown from a worker thread).
 */
public final class UiEnvironment {
    private UiEnvironment() {
    }

    /** Gives the calling thread a looper when it has none. */
    public static void prepare() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
}
