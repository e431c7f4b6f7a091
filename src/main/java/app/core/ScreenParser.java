package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

/**
 * Reads screens and screen updates from the gateway's screen packets into MScreen objects, with
 * the screen decoder (MScreen.defaultSettings, a ScreenUpdater over the record factory), and has
 * the window manager redraw a changed screen that is shown.
 */
public final class ScreenParser {
    public static final ScreenParser INSTANCE = new ScreenParser();

    private ScreenParser() {
    }

    /** Decodes a whole new screen (its records, children and screen state) into screen. */
    public void readScreen(WireInput reader, MScreen screen) {
        MScreen.defaultSettings.decodeDefault(reader, screen);
    }

    /**
     * Applies a screen update (a change type, the child changes and, for type 3, the screen
     * state) to screen, cached or shown; with redraw set the window manager draws it again.
     */
    public void parseScreenUpdate(WireInput reader, WindowManager manager, MScreen screen, int screenId,
            boolean clearCurrent, boolean redraw) {
        MScreen.defaultSettings.readScreenUpdate(reader, screen);
        if (redraw && manager != null) {
            manager.repaintAll();
        }
    }

    /**
     * parseScreenUpdate for a partial update of a cached screen; a malformed update is reported
     * (code 34, with the screen id) and leaves the rest of the screen as it was.
     */
    public void parseScreen(Config config, WireInput reader, WindowManager manager, MScreen screen, int screenId,
            boolean redraw) {
        try {
            parseScreenUpdate(reader, manager, screen, screenId, false, redraw);
        } catch (IllegalArgumentException e) {
            config.reportError((short) 34, String.valueOf(screenId), e);
        }
    }

    /** A screen whose load is traced is about to be shown: draw a frame for the trace to end on. */
    public static void showScreen(WindowManager manager, MScreen screen, int screenId) {
        if (manager != null && screen != null) {
            manager.requestRender();
        }
    }
}
