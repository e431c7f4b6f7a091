package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * Command 241: selects or unselects an icon, then runs the screen action that follows.
 */
public final class SelectAction implements CanvasAction {
    public final boolean selected;
    public final SessionController session;
    public final short action;

    public SelectAction(boolean selected, SessionController session, short action) {
        this.selected = selected;
        this.session = session;
        this.action = action;
    }

    @Override
    public void apply(MScreen screen, Icon icon, ComponentsRendererView rendererView, IconView view) {
        NullChecks.checkNotNull(view).selected = selected;
        view.postInvalidate();
        SessionController.dispatchScreenAction(session, action);
    }
}
