package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * A screen command kept for the event thread: the screen and the id of the command it runs.
 */
public final class ScreenCommand {
    public final MScreen screen;
    public final short id;

    public ScreenCommand(MScreen screen, short id) {
        this.screen = screen;
        this.id = id;
    }
}
