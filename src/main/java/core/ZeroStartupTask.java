package core;

import com.facebook.litf.ClientApplication;

/**
 * The start-up work gate 463 moves off the main thread: class preloading, unless the zero queue
 * (bit 1 of the config) already queued it on the event thread in initLoginMessageBase.
 */
public final class ZeroStartupTask implements Runnable {
    public final ClientApplication application;
    public final ZeroConfig config;

    public ZeroStartupTask(ClientApplication application, ZeroConfig config) {
        this.application = application;
        this.config = config;
    }

    @Override
    public void run() {
        if ((config.flags & 1) != 0) {
            return; // the event thread already preloads the classes
        }
        new PreloadClassesRunnable(application).run();
    }
}
