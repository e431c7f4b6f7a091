/*
 * Contract for building a view in code from a context and a parent group.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(Context context, ViewGroup viewGroup, boolean attachToRoot);
}
