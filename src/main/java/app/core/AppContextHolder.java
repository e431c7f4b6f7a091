package app.core;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide slot for the Application and its context provider, filled first thing in
 * ClientApplication.onCreate.
 */
public final class AppContextHolder {
    public static volatile Application application;
    public static volatile AppContextProvider contextProvider;

    /** The Application; throws if onCreate has not set it yet. */
    public static Context get() {
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("The application is not set yet");
        }
        return app;
    }

    public static Context getContext() {
        return get();
    }
}
