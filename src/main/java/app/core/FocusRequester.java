/*
 * Runnable that focuses the given edit text, asks the input method to show the soft keyboard for
 * it, and then collapses the selection to a cursor after the last character.
 */
package app.core;

import com.facebook.litf.components.text.LiteEditTextView;

public final class FocusRequester implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.components.text.LiteEditTextSpec$2";
    public final LiteEditTextView view;

    public FocusRequester(LiteEditTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        LiteEditTextView view = this.view;
        view.requestFocus();
        InputMethods.showSoftInput(view.getContext(), view);
        view.setSelection(view.getText().length(), view.getText().length());
    }
}
