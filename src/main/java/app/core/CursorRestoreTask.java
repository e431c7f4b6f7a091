/*
 * Runnable holding one edit text; when run, it reads the selection start the view reports at that
 * moment and passes it to restoreSelection, which puts the caret back at that position.
 */
package app.core;

import com.facebook.litf.components.text.LiteEditTextView;

public final class CursorRestoreTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.components.text.LiteEditTextManualMountSpec$1";
    public final LiteEditTextView editText;

    public CursorRestoreTask(LiteEditTextView liteEditText) {
        super();
        this.editText = liteEditText;
    }

    @Override
    public final void run() {
        LiteEditTextView editText = this.editText;
        int selStart = editText.getSelectionStart();
        this.editText.getSelectionEnd();
        editText.restoreSelection(selStart);
    }
}
