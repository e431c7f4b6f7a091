package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Command 195: takes the focus off the focused field of the host activity and hides the keyboard,
 * on the main thread.
 */
public final class ClearFocus implements Runnable {
    @Override
    public void run() {
        ActivityHost host = AppContext.instance.getActivityHost();
        if (host == null) {
            return;
        }
        Activity activity = host;
        activity.runOnUiThread(() -> {
            View focused = activity.getCurrentFocus();
            if (focused == null) {
                return;
            }
            focused.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        });
    }
}
