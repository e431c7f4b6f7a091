package core;

import com.facebook.litf.ClientApplication;

/**
 * Preloads the start-up classes when run, for example from the event thread.
 */
public final class PreloadClassesRunnable implements Runnable {
    public final ClientApplication application;

    public PreloadClassesRunnable(ClientApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        ClassPreloader.preload(app.core.AppContextHolder.get(), true, false);
    }
}
