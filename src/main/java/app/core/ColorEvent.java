package app.core;

import android.graphics.Color;

import com.facebook.litf.components.text.LiteEditTextView;

/**
 * Command 174: colours a text field's selected text, on the main thread: the highlight takes the
 * colour the gateway sent (made opaque); colorIndex is the palette index the field's record keeps.
 */
public final class ColorEvent implements Runnable {
    public final LiteEditTextView view;
    public final int color;
    public final int colorIndex;

    public ColorEvent(LiteEditTextView view, int color, int colorIndex) {
        this.view = view;
        this.color = color;
        this.colorIndex = colorIndex;
    }

    @Override
    public void run() {
        view.post(() -> view.setHighlightColor(Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color))));
    }
}
