/*
 * Hands the runtime session holder's pending task, if any, to that holder's session executor and
 * clears it, all under the lock on the SessionHolder2 class, so a later run does not submit it
 * again.
 */
package app.core;

public final class SessionCleanupTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.session.ClientSession$8";
    public final CallSession session;

    public SessionCleanupTask(CallSession callSession) {
        this.session = callSession;
    }

    @Override
    public final void run() {
        SessionHolder2 sessionHolder2 = AppContext.runtime.sessionHolder;
        synchronized (SessionHolder2.class) {
            Runnable runnable = sessionHolder2.pendingTask;
            if (runnable != null) {
                sessionHolder2.session.getExecutor().execute(runnable);
                sessionHolder2.pendingTask = null;
            }
        }
    }
}
