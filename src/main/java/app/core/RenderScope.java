package app.core;

import android.content.Context;

import com.facebook.lntho.ComponentTree;

/**
 * What a component is laid out in: the Android context and the component tree it belongs to
 * (null while it is not in one).
 */
public final class RenderScope {
    public final Context androidContext;
    public final ComponentTree componentTree;

    public RenderScope(Context androidContext, ComponentTree componentTree) {
        this.androidContext = androidContext;
        this.componentTree = componentTree;
    }
}
