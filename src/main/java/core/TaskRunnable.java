package core;

import app.core.Globals;
import app.core.LoginMessageCache;

/**
 * Precomputes the login message's cached part in the background, so building the login message
 * later only adds the live state.
 */
public final class TaskRunnable implements Runnable {
    @Override
    public void run() {
        LoginMessageCache cache = Globals.sLoginMessageCache;
        synchronized (cache.lock) {
            LoginMessageCache.precompute(cache, false);
        }
    }
}
