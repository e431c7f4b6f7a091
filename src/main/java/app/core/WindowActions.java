package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.ui.AndroidWindowManager;

/**
 * Runs a screen command that a native view asked for (an edit field's done key, a deferred click):
 * the command goes to the screen with the given id, or to the active screen when that one is gone,
 * on the window manager's event thread.
 */
public final class WindowActions {
    private WindowActions() {
    }

    /** Runs command commandId of screen screenId; a null window manager or a 0 command does nothing. */
    public static void perform(final AndroidWindowManager windowManager, final int screenId, final short commandId) {
        if (windowManager == null || commandId == 0) {
            return;
        }
        windowManager.post(new Runnable() {
            @Override
            public void run() {
                MScreen screen = windowManager.findScreen(screenId);
                if (screen == null) {
                    screen = windowManager.getActiveScreen();
                }
                if (screen != null) {
                    screen.runCommand(commandId, null);
                }
            }
        });
    }
}
