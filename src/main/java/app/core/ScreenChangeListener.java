package app.core;

import com.brileza.common.xmob.ui.MScreen;

/** Hears that a screen on the window manager's stack changed and has to be drawn again. */
public interface ScreenChangeListener {
    void onScreenChanged(MScreen screen);
}
