package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * Command 237: sets an icon's state at once (active flag, value as its colour, label), then runs
 * the screen action that follows.
 */
public final class ActionPayload implements CanvasAction {
    public final boolean active;
    public final int value;
    public final String text;
    public final SessionController session;
    public final short action;

    public ActionPayload(boolean active, int value, String text, SessionController session, short action) {
        this.active = active;
        this.value = value;
        this.text = text;
        this.session = session;
        this.action = action;
    }

    @Override
    public void apply(MScreen screen, Icon icon, ComponentsRendererView rendererView, IconView view) {
        NullChecks.checkNotNull(view);
        view.active = active;
        view.value = value;
        if (value != 0) {
            view.color = value;
        }
        view.text = text;
        view.postInvalidate();
        SessionController.dispatchScreenAction(session, action);
    }
}
