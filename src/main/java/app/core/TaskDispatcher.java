package app.core;

import core.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * Runs short background jobs such as image downloads on the shared background pool
 * (ThreadUtils.sDefaultExecutor: four threads, idle ones end after 30 seconds).
 */
public final class TaskDispatcher {
    public static final Executor executor = ThreadUtils.sDefaultExecutor;
}
