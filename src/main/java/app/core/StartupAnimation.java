package app.core;

import com.brileza.common.xmob.ui.StartupScreenCircularBlinkingDotsDelegate;
import com.brileza.common.xmob.ui.WindowManager;

/**
 * Drives the startup screen's animation: while running, an ANIMATE_STARTUP_SCREEN event is queued
 * every delegate.durationMillis ms, and EventDispatcher advances the frames of the animated images
 * on the screens with id 100 and queues the next one.
 */
public final class StartupAnimation {
    public final StartupScreenCircularBlinkingDotsDelegate delegate;
    public final WindowManager windowManager;
    public volatile boolean running;

    public StartupAnimation(StartupScreenCircularBlinkingDotsDelegate delegate, WindowManager windowManager) {
        this.delegate = delegate;
        this.windowManager = windowManager;
    }

    /** Queues the first frame unless the chain is running already. */
    public void start() {
        if (running || windowManager.eventDispatcher == null) {
            return;
        }
        running = true;
        ZeroEvent first = ZeroEventFactory.create(ZeroEventType.ANIMATE_STARTUP_SCREEN);
        first.timeMillis = System.currentTimeMillis() + delegate.durationMillis;
        windowManager.eventDispatcher.postEvent(first);
    }
}
