package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * A part of a screen that the server sends as a container of its own (a section laid out like
 * a list).
 */
public class ScreenComponent2 extends ComponentTree2 {
    /** The command run when the part is displayed (RenderingTask); 0 is none. */
    public short onDisplayActionId;

    /** The part is shown on its screen: runs its on-display command there, if it has one. */
    public void onDisplay() {
        MScreen screen = getScreen();
        if (onDisplayActionId != 0 && screen != null) {
            screen.runCommand(onDisplayActionId, this);
        }
    }
}
