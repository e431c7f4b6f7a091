package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

/**
 * A command a screen runs after a delay (screen command 62): when the window's timer fires, the
 * command with the id runs on the event thread, as long as the screen is still in its window's
 * stack. Scheduling a new one for the screen cancels the one before.
 */
public final class DelayedCommand implements Runnable {
    public final MScreen screen;
    public final short commandId;

    public DelayedCommand(MScreen screen, short commandId) {
        this.screen = screen;
        this.commandId = commandId;
    }

    @Override
    public void run() {
        final WindowManager manager = screen.windowManager;
        if (manager == null) {
            return;
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (WindowManager.indexOf(manager, screen) >= 0) {
                    screen.executeCommandById(commandId, null, null, screen.screenId);
                }
            }
        });
    }
}
