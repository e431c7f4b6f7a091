/*
 * A named component that is initialized with an Android Context.
 */
package app.core;

import android.content.Context;

public interface ZeroPlugin {

    String getName();

    void initialize(Context context);
}
