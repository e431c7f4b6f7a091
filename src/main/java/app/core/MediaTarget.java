package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * A command target kept for later: the screen and the id of the component whose action command
 * runs when the app controller handles the target (a picker's result, a recording's end...).
 */
public final class MediaTarget {
    public final MScreen screen;
    public final short componentId;

    public MediaTarget(MScreen screen, short componentId) {
        this.screen = screen;
        this.componentId = componentId;
    }

    /** Queues the component's action command on the screen's window manager. */
    public void post() {
        EventDispatcher dispatcher = screen.windowManager == null ? null : screen.windowManager.eventDispatcher;
        if (dispatcher != null) {
            dispatcher.postEvent(ZeroEventFactory.forComponent(screen, componentId));
        }
    }
}
