package app.core;

import android.os.HandlerThread;

/**
 * Makes the looper executor that auth retries run on: a background handler thread,
 * "AUTH-RETRY", made through the app's handler executor factory.
 */
public final class AuthRetryHandlerFactory {
    public static final String NAME = "AUTH-RETRY";

    /** The factory whose initialize created this one. */
    public final HandlerExecutorFactory factory;

    public AuthRetryHandlerFactory(HandlerExecutorFactory factory) {
        this.factory = factory;
    }

    public final LooperExecutor create() {
        HandlerThread thread = new HandlerThread(NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return HandlerExecutorFactory.createHandlerExecutor(NAME, thread.getLooper(), null);
    }
}
