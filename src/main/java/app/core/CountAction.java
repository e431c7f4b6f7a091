package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * Command 243: sets the count badge of an icon (0 hides it).
 */
public final class CountAction implements CanvasAction {
    public final int count;

    public CountAction(int count) {
        this.count = count;
    }

    @Override
    public void apply(MScreen screen, Icon icon, ComponentsRendererView rendererView, IconView view) {
        NullChecks.checkNotNull(view).count = Math.max(0, count);
        view.postInvalidate();
    }
}
