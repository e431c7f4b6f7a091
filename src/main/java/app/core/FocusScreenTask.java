package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when a screen is suspended, after its layout is refreshed: keeps the screen's focus on a
 * component that can still hold it (otherwise on the first focusable one) and scrolls that one
 * into view, then redraws the screen.
 */
public final class FocusScreenTask implements Runnable {
    public final MScreen screen;

    public FocusScreenTask(MScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        CacheEntry focused = screen.getFocused();
        if (focused == null || !focused.isFocusable() || !focused.isVisible()) {
            List<CacheEntry> focusable = new ArrayList<>();
            screen.collectFocusable(focusable);
            focused = focusable.isEmpty() ? null : focusable.get(0);
            if (focused != null) {
                ComponentTree2.setFocused(focused, true);
            }
        }
        if (focused != null) {
            ComponentTree2 parent = focused.getParentNode();
            if (parent != null) {
                parent.scrollIntoView(focused, false);
            }
        }
        screen.invalidate();
    }
}
