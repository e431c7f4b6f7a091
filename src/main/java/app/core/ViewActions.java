package app.core;

import android.os.Bundle;
import android.view.View;

/**
 * Performs an accessibility action on a real view.
 */
public final class ViewActions {
    private ViewActions() {
    }

    public static boolean performAction(View view, int action, Bundle arguments) {
        return view.performAccessibilityAction(action, arguments);
    }
}
