package app.core;

import android.content.Context;

/**
 * Gives views of the session the app's resources: the application context they are read from.
 */
public final class ResourceProvider {
    public final Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }
}
