package app.core;

import android.content.Context;

/**
 * Hands the crash report settings the application context they keep their files in.
 */
public final class ContextWrapperProvider {
    public final Context context;

    public ContextWrapperProvider(Context context) {
        this.context = context;
    }
}
