package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * Command 240: clears an icon's label, count and selection.
 */
public final class ClearAction implements CanvasAction {
    @Override
    public void apply(MScreen screen, Icon icon, ComponentsRendererView rendererView, IconView view) {
        NullChecks.checkNotNull(view).clear();
    }
}
