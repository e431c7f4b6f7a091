package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * Runs an encoded screen command (its type and argument bytes, as command 161 carries them for
 * each outcome of an image burn) on the session's active screen, on the session's event thread.
 */
final class BurnCommands {
    private BurnCommands() {
    }

    static void run(SessionController session, int commandType, byte[] commandArg) {
        if (commandArg == null || commandArg.length == 0) {
            return;
        }
        session.requestQueue.post(() -> {
            MScreen screen = session.windowManager.getActiveScreen();
            if (screen != null) {
                screen.performCommand(commandType, commandArg, null);
            }
        });
    }
}
