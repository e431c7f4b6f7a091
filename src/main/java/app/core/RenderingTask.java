/*
 * Named task that, when run, looks up a screen by id and calls the component's onDisplay only if
 * that screen is the very instance the component holds. A missing screen, or one replaced since
 * the task was created, results in no call.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;

public final class RenderingTask extends NamedTask {
    public static final String __redex_internal_original_name = "com.facebook.litf.ui.RenderingResources$7";
    public final RenderingState renderingState;
    public final int screenId;
    public final ScreenComponent2 component;

    public RenderingTask(RenderingState renderingState, int screenId, ScreenComponent2 component) {
        super("RenderingResources", "handleOnDisplayAction");
        this.renderingState = renderingState;
        this.screenId = screenId;
        this.component = component;
    }

    @Override
    public final void run() {
        int flags = 0;
        // flags is 0, so the lookup always receives false.
        MScreen screen = renderingState.screenManager.getScreen(screenId, flags != 0);
        if (screen != null) {
            ScreenComponent2 currentComponent = component;
            MScreen currentScreen = currentComponent.getScreen();
            if (screen == currentScreen) {
                currentComponent.onDisplay();
            }
        }
    }
}
