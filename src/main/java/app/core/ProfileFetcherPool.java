package app.core;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The pool that downloads notification profile pictures; created on first use by the tray, under
 * this class's lock.
 */
public final class ProfileFetcherPool {
    public static ThreadPoolExecutor executor;
}
