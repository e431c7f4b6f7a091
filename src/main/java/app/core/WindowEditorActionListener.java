/*
 * Runs a stored window action when a text field's editor action fires, then hides the soft
 * keyboard and reports the event as handled.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.litf.ui.AndroidWindowManager;

public final class WindowEditorActionListener implements TextView.OnEditorActionListener {
    public final int actionCode;
    public final short actionFlags;
    public final AndroidWindowManager windowManager;

    public WindowEditorActionListener(AndroidWindowManager windowManager, int i, short s) {
        this.windowManager = windowManager;
        this.actionCode = i;
        this.actionFlags = s;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // When the config check passes, key events other than ACTION_DOWN (0) are left unhandled,
        // so a hardware key press runs the action only on its down event.
        if (IntegerEquality.isOne(this.windowManager.config.getValue(1706)) && keyEvent != null && keyEvent.getAction() != 0) {
            return false;
        }
        WindowActions.perform(this.windowManager, this.actionCode, this.actionFlags);
        InputMethods.hideSoftInput(textView.getContext(), textView);
        return true;
    }
}
