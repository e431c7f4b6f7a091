package app.core;

import java.util.concurrent.ThreadFactory;

/**
 * The thread factory that named executors build their threads with. While it is null, executors
 * use the platform's default threads.
 */
public final class ThreadFactoryHolder {
    public static volatile ThreadFactory factory;
}
