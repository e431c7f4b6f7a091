package core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers that see every uncaught exception before the crash report is written, highest
 * priority first. A handler that throws does not stop the ones after it.
 */
public final class ExceptionHandlerChain {
    static final String TAG = "ExceptionHandlerChain";

    private static final List<Thread.UncaughtExceptionHandler> handlers = new ArrayList<>();
    private static final List<Integer> priorities = new ArrayList<>();

    public static synchronized void register(Thread.UncaughtExceptionHandler handler, int priority) {
        int i = 0;
        while (i < priorities.size() && priorities.get(i) >= priority) {
            i++;
        }
        handlers.add(i, handler);
        priorities.add(i, priority);
    }

    public static void dispatch(Thread thread, Throwable t) {
        List<Thread.UncaughtExceptionHandler> snapshot;
        synchronized (ExceptionHandlerChain.class) {
            snapshot = new ArrayList<>(handlers);
        }
        for (Thread.UncaughtExceptionHandler handler : snapshot) {
            try {
                handler.uncaughtException(thread, t);
            } catch (Throwable e) {
                Log.e(TAG, "Exception handler failed", e);
            }
        }
    }
}
