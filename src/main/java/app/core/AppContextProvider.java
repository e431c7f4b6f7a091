package app.core;

import android.app.Application;
import android.content.Context;

/**
 * Hands out the application context. ClientApplication installs one in AppContextHolder during
 * onCreate; the static getters read that one.
 */
public final class AppContextProvider {
    public final Application application;

    public AppContextProvider(Application application) {
        this.application = application;
    }

    /** The installed application context; throws if onCreate has not installed one yet. */
    public static Context getContext() {
        AppContextProvider provider = AppContextHolder.contextProvider;
        if (provider == null) {
            throw new IllegalStateException("The application context is not set yet");
        }
        return provider.application;
    }

    public static Context get() {
        return getContext();
    }
}
