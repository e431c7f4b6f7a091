package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the app's listeners when the system sends it to the background (home, recent apps: the
 * CLOSE_SYSTEM_DIALOGS broadcast with its reason, heard by BackgroundReasonReceiver). The guard
 * suppresses the "recentapps" reason for a while, e.g. while the app itself shows a system UI.
 */
public final class BackgroundController {
    /** Hears each dispatched reason with its detail (may be null). */
    public interface Listener {
        void onReason(BackgroundReason reason, String detail);
    }

    /** Suppresses "recentapps" until a time set by suppressFor. */
    public static final class Guard {
        private volatile long suppressedUntil;

        public void suppressFor(long ms) {
            suppressedUntil = SystemClock.elapsedRealtime() + ms;
        }

        public boolean isSuppressed() {
            return SystemClock.elapsedRealtime() < suppressedUntil;
        }
    }

    public final Guard guard = new Guard();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public volatile BackgroundReason lastReason;
    public volatile long lastReasonAt;

    /** Registers the receiver for CLOSE_SYSTEM_DIALOGS and returns it. */
    public BackgroundReasonReceiver register(Context context) {
        BackgroundReasonReceiver receiver = new BackgroundReasonReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        return receiver;
    }

    /** Records the reason and hands it to every listener. */
    public static void dispatch(BackgroundController controller, String detail, BackgroundReason reason) {
        controller.lastReason = reason;
        controller.lastReasonAt = SystemClock.elapsedRealtime();
        for (Listener listener : controller.listeners) {
            listener.onReason(reason, detail);
        }
    }
}
