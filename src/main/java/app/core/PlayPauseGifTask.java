/*
 * Runs as a task that finds a view by key under the window manager's root view, takes the first
 * drawable of its image content and starts or stops the animation inside it. If the view, any
 * drawable or an animatable handle is missing, the task reports it to the callback through
 * ViewTrace with its own reason string and ends there. After a start, a nonzero startFlag makes it
 * post a follow-up action carrying this task to the manager. After a stop, a nonzero stopFlag does
 * the same.
 */
package app.core;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.litf.ui.AndroidWindowManager;
import com.facebook.lntho.ComponentHost;
import com.brileza.common.xmob.ui.MScreen;

public final class PlayPauseGifTask implements Runnable {
    public final byte mode;
    public final short startFlag;
    public final MScreen screen;
    public final short stopFlag;


    public final CallSession callback;

    public final String viewKey;


    public PlayPauseGifTask(AndroidWindowManager manager, String target, CallSession cb, byte mode, short startFlag, MScreen screen,  short stopFlag) {

        this.manager = manager;
        this.screen = screen;

        this.stopFlag = stopFlag;
        this.startFlag = startFlag;
        this.viewKey = target;
        this.callback = cb;
        this.mode = mode;

    }

    public final AndroidWindowManager manager;

    public void run() {
        ComponentHost host = (ComponentHost) app.core.ViewFinder.findView(this.manager.rootView, this.viewKey);
        Animatable anim;
        if (host == null) {
            ViewTrace.reportFailure(this.callback, "cant_find_litho_view");
        } else if (host.getImageContent().getDrawables().isEmpty()) {
            ViewTrace.reportFailure(this.callback, "cant_find_drawable");
        } else {
            app.core.FrescoSupportChecker.ensureSupported();
            Drawable decodedDrawable = (Drawable) host.getImageContent().getDrawables().get(0);
            // Only a LithoAnimatedDrawable whose holder has a non-null handle yields an
            // animatable; any other drawable leaves anim null and ends in the failure branch.
            if (!(decodedDrawable instanceof LithoAnimatedDrawable) || ((LithoAnimatedDrawable) decodedDrawable).holder.handle == null) {
                anim = null;
            } else {
                anim = ((LithoAnimatedDrawable) decodedDrawable).holder.handle.getAnimatable();
            }
            // Mode 0 starts, mode 1 stops, any other mode toggles
            if (anim == null) {
                ViewTrace.reportFailure(this.callback, "drawable_doesnt_contain_animatable");
            } else if (this.mode == (byte) 0 || (this.mode != (byte) 1 && !anim.isRunning())) {
                anim.start();
                if (this.startFlag != (short) 0) {
                    this.manager.post(new StartGifAction(this));
                }
            } else {
                anim.stop();
                if (this.stopFlag != (short) 0) {
                    this.manager.post(new StopGifAction(this));
                }
            }
        }
    }
}
