package app.core;

import com.facebook.litf.components.text.LiteEditTextView;

/**
 * Takes the focus away from an edit field and marks its controller unfocused.
 */
public final class EditTextBlurTask implements Runnable {
    public final LiteEditTextView view;

    public EditTextBlurTask(LiteEditTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        EditTextController controller = LiteEditTextView.getController(this.view);
        if (controller != null) {
            controller.focused = false;
        }
        this.view.clearFocus();
    }
}
