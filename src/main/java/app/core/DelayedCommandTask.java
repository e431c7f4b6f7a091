package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

/**
 * A screen command to run later (screen command 227): after the delay, the command with the code
 * and argument bytes runs on the event thread for the topmost screen with the screen id, when
 * that screen is still shown; otherwise it is dropped.
 */
public final class DelayedCommandTask implements Runnable {
    public final AppContext container;
    public final int screenId;
    public final int commandType;
    public final byte[] commandArg;

    public DelayedCommandTask(AppContext container, int screenId, int commandType, byte[] commandArg) {
        this.container = container;
        this.screenId = screenId;
        this.commandType = commandType;
        this.commandArg = commandArg;
    }

    @Override
    public void run() {
        final WindowManager manager = container.windowManager;
        if (manager == null) {
            return;
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                MScreen screen = manager.findScreen(screenId);
                if (screen != null) {
                    screen.executeCommand(commandType, commandArg, null, null, screenId);
                }
            }
        });
    }
}
