/*
 * Runnable that reads the edit text's current selection start and hands it to the view's
 * restoreSelection.
 */
package app.core;

import com.facebook.litf.components.text.LiteEditTextView;

public final class SelectionRestorer implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.components.text.LiteEditTextSpec$1";
    public final LiteEditTextView view;

    public SelectionRestorer(LiteEditTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        LiteEditTextView view = this.view;
        int selectionStart = view.getSelectionStart();
        this.view.getSelectionEnd();
        view.restoreSelection(selectionStart);
    }
}
