package app.core;

import android.content.Context;

/**
 * The Android context a component's props are built in.
 */
public final class ComponentContext {
    public final Context androidContext;

    public ComponentContext(Context androidContext) {
        this.androidContext = androidContext;
    }
}
