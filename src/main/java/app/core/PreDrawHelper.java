/*
 * Registers a pre-draw listener on a view's tree observer and returns whether it did; when the
 * observer is no longer alive, nothing is registered and the result is false.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawHelper {
    public PreDrawHelper() {
        super();
    }

    public static boolean addPreDrawListener(View view, Runnable cancel, Runnable draw){
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) {
            return false;
        }
        // The listener receives the runnables as (view, draw, cancel), the reverse of this
        // method's parameter order.
        PreDrawListener listener = new PreDrawListener(view, draw, cancel);
        observer.addOnPreDrawListener(((ViewTreeObserver.OnPreDrawListener) listener));
        return true;
    }
}
