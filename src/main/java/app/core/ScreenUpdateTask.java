/*
 * Runnable that sends an event built for the state's screenId to the current screen's call
 * session. run looks up the window manager, its current screen and the call session only when it
 * executes, and does nothing if any of them is null.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

public final class ScreenUpdateTask implements Runnable
{
    public final AppContext appController;
    public final ScreenState state;
    
    public ScreenUpdateTask(final AppContext appController, final ScreenState state) {
        this.appController = appController;
        this.state = state;
    }
    
    @Override
    public final void run() {
        final AppContext appController = this.appController;
        // screenId is read when the task runs, so any change made to the state before then is
        // used.
        final short screenId = this.state.screenId;
        final WindowManager windowManager = appController.windowManager;
        if (windowManager != null) {
            final MScreen screen = windowManager.getCurrentScreen();
            if (screen != null) {
                final ZeroEvent event = ZeroEventFactory.create(screen, screenId);
                final CallSession callSession = (CallSession) windowManager.callSession;
                if (callSession != null) {
                    callSession.eventSink.dispatch(event);
                }
            }
        }
    }
}
