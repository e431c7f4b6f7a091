package app.core;

/**
 * The window host a screen spec is shown in (ComposerFieldSpec and WindowManagerSpec keep it as
 * windowHost): the window manager the screen belongs to.
 */
public final class ScreenContext {
    public final com.brileza.common.xmob.ui.WindowManager windowManager;

    public ScreenContext(com.brileza.common.xmob.ui.WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}
