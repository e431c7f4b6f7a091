package app.core;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * Hides the status and navigation bars while the video is in full screen, and shows them again
 * after.
 */
public final class SystemUiRunnable implements Runnable {
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    public final FBFullScreenVideoView view;
    public final boolean fullScreen;
    public final Window window;

    public SystemUiRunnable(FBFullScreenVideoView view, boolean fullScreen, Window window) {
        this.view = view;
        this.fullScreen = fullScreen;
        this.window = window;
    }

    @Override
    public final void run() {
        View decor = this.window.getDecorView();
        if (this.fullScreen) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | FULL_SCREEN_FLAGS);
        } else {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~FULL_SCREEN_FLAGS);
        }
    }
}
