package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the app has a visible activity, and the listeners told when that changes. state and
 * inForeground are the same flag under the two names callers use.
 */
public final class AppForegroundState {

    /** Told each time the foreground flag changes. */
    public interface Listener {
        void onForegroundChanged(boolean foreground);
    }

    public static final AtomicBoolean state = new AtomicBoolean(false);
    public static final AtomicBoolean inForeground = state;
    /** Set once the app has been in the foreground at least once in this process. */
    public static volatile boolean everForeground;
    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Listeners are called on the caller's thread, only when the flag actually changes. */
    public static void setForeground(boolean foreground) {
        if (foreground) {
            everForeground = true;
        }
        if (state.getAndSet(foreground) != foreground) {
            for (Listener listener : listeners) {
                listener.onForegroundChanged(foreground);
            }
        }
    }
}
