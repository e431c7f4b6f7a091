package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.ui.AndroidWindowManager;

/**
 * Finds the view drawn for a component of a screen: the renderer's view tagged with the
 * component's native id. The reference stays empty when the id is 0 or nothing is drawn for it.
 */
public final class ViewRefs {
    private ViewRefs() {
    }

    public static ViewRef resolve(MScreen screen, short componentId) {
        ViewRef ref = new ViewRef();
        BaseProps component = componentId == 0 || screen == null ? null : screen.findComponent(componentId);
        AndroidWindowManager manager = AppContext.instance.windowManager;
        if (component != null && component.getNativeId() != 0 && manager != null) {
            ref.view = ViewFinder.findView(manager.rendererView, String.valueOf(component.getNativeId()));
        }
        return ref;
    }
}
