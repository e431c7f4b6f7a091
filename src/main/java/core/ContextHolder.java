package core;

import android.content.Context;

/**
 * Holds the context that ClientApplication.initGlobalLiteDeps was given, published as
 * AppContext.contextHolder.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
