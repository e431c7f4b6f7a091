/*
 * Runnable that defers a dismissal: run calls dismiss on the stored screen with the stored short
 * code and a null second argument.
 */
package app.core;

import com.facebook.litf.ui.AndroidWindowManager;
import com.brileza.common.xmob.ui.MScreen;

public final class ScreenDismissTask implements Runnable
{
    public final short code;
    public final AndroidWindowManager manager;
    public final MScreen screen;
    
    public ScreenDismissTask(final AndroidWindowManager manager, final MScreen screen, final short code) {
        this.manager = manager;
        this.screen = screen;
        this.code = code;
    }
    
    @Override
    public final void run() {
        this.screen.dismiss(this.code, null);
    }
}
