package app.core;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Whether this process treats its start as a background start, which skips the foreground startup
 * work (early connection, login connect). ClientApplication decides it once per process from the
 * network state: ActionType.ON (a usable network) is a foreground start, OFF (none) a background
 * one, NONE a failed detection and DEFAULT a process other than the main one; only OFF counts as
 * background. An instance is the main-looper callback that settles a failed detection from the
 * process importance once the looper runs.
 */
public final class BackgroundState implements Handler.Callback {
    /** The message the detector is scheduled with. */
    public static final int MSG_DETECT = 49181;

    public static volatile boolean initialized;
    public static volatile boolean started;
    public static volatile Integer state = ActionType.UNSET;
    /** Marker events recorded while the start counts as a background start. */
    public static final AtomicInteger backgroundWork = new AtomicInteger();

    public static void setState(Integer newState) {
        state = newState;
    }

    public static boolean isBackground() {
        return state == ActionType.OFF;
    }

    /** Counts work done by a process that started in the background. */
    public static void recordActivity() {
        if (isBackground()) {
            backgroundWork.incrementAndGet();
        }
    }

    /**
     * True when the process currently has foreground importance, that is an activity is being
     * shown or launched.
     */
    public static boolean hasForegroundImportance() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** A failed detection (NONE) is settled from the importance seen when the looper first runs. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_DETECT) {
            return false;
        }
        if (state == ActionType.NONE) {
            state = hasForegroundImportance() ? ActionType.ON : ActionType.OFF;
        }
        return true;
    }
}
