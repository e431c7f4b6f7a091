/*
 * Reacts to integer init codes: 0 and 1 raise the started and ready flags, and 2 runs
 * AppContext.init. 3 starts AppInitService with the app context, and 4 runs AppContext.init only
 * once that service reports itself initialized; other codes are ignored.
 */
package app.core;

import com.facebook.litf.service.AppInitService;
import com.brileza.common.xmob.ui.WindowManager;

public final class InitStateHandler {
    /**
     * Volatile, so a flag set by onInitState on one thread is seen by readers on others; neither
     * flag is ever reset here.
     */
    public volatile boolean ready = false;
    public volatile boolean started = false;
    public final AppContext appContext;
    public final CallSession sessionManager;
    public final WindowManager windowManager;

    public InitStateHandler(AppContext appContext, CallSession callSession, WindowManager windowManager) {
        this.appContext = appContext;
        this.sessionManager = callSession;
        this.windowManager = windowManager;
    }

    public final void onInitState(Integer num) {
        switch (num.intValue()) {
            case 0:
                this.started = true;
                return;
            case 1:
                this.ready = true;
                return;
            case 2:
                AppContext.init();
                return;
            case 3:
                AppInitService.start(AppContext.instance.context);
                return;
            case 4:
                if (AppInitService.initialized) {
                    AppContext.init();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
