package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * A change a canvas command makes to an icon and its native view.
 */
public interface CanvasAction {
    void apply(MScreen screen, Icon icon, ComponentsRendererView rendererView, IconView view);
}
