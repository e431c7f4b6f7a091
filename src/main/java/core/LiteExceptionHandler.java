package core;

import app.core.AppContext;

/**
 * The app's own link in the exception handler chain: passes the crash to AppContext's crash
 * listener, which records it for the next run.
 */
public final class LiteExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        CrashListener listener = AppContext.crashListener;
        if (listener != null) {
            listener.onCrash(thread, t);
        }
    }
}
