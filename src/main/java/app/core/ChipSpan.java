package app.core;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks the text of a picked typeahead entity (a mention chip) in an edit field and carries its
 * id; the chip text is drawn bold in the link colour.
 */
public final class ChipSpan extends CharacterStyle {
    public final long id;

    public ChipSpan(long id) {
        this.id = id;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setFakeBoldText(true);
        paint.setColor(paint.linkColor != 0 ? paint.linkColor : 0xFF385898);
    }
}
