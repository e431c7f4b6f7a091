/*
 * Captures an edit-text view, a color and a gravity; when run, it recolors the text, stores the
 * gravity on the view and reapplies the view's style.
 */
package app.core;

import com.facebook.litf.components.text.LiteEditTextView;

public final class EditTextColorRunnable implements Runnable
{
    public static final String __redex_internal_original_name = "com.facebook.litf.session.commands.ChangeEditTextColorCommandHandler$1";
    public final int gravity;
    public final int color;
    public final LiteEditTextView view;
    
    public EditTextColorRunnable(final LiteEditTextView view, final int color, final int gravity) {
        this.view = view;
        this.color = color;
        this.gravity = gravity;
    }
    
    @Override
    public final void run() {
        // Keeps the low 24 RGB bits and forces alpha to 0xFE, so 0x12345678 becomes 0xFE345678.
        view.setTextColor(0xFE000000 | (0xFFFFFF & color));
        final LiteEditTextView view = this.view;
        // The gravity must be stored before applyStyle, which receives view.gravity along with the
        // view's current font, size and style flags.
        view.gravity = this.gravity;
        EditTextStyler.applyStyle(view, view.gravity, view.fontIndex, view.textSize, view.styleFlags, ActionType.EDIT_TEXT_UPDATE);
    }
}
