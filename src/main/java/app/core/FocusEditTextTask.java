/*
 * Runnable that gives one edit text focus, asks InputMethods to show the soft keyboard for it, and
 * collapses the selection to a caret at the end of the text.
 */
package app.core;

import android.content.Context;

import com.facebook.litf.components.text.LiteEditTextView;

public final class FocusEditTextTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.components.text.LiteEditTextManualMountSpec$2";
    public final LiteEditTextView editText;

    public FocusEditTextTask(LiteEditTextView editText) {
        super();
        this.editText = editText;
    }

    @Override
    public final void run() {
        LiteEditTextView editText = this.editText;
        editText.requestFocus();
        Context context = editText.getContext();
        InputMethods.showSoftInput(context, editText);
        int length1 = editText.getText().length();
        int length2 = editText.getText().length();
        // Equal start and end place a caret rather than a selection; with empty text, both are 0.
        editText.setSelection(length1, length2);
    }
}
