package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * Command 242: sets an icon's label (and its spoken description).
 */
public final class TextAction implements CanvasAction {
    public final String text;

    public TextAction(String text) {
        this.text = text;
    }

    @Override
    public void apply(MScreen screen, Icon icon, ComponentsRendererView rendererView, IconView view) {
        icon.contentDescription = text;
        NullChecks.checkNotNull(view).text = text;
        view.postInvalidate();
    }
}
