package com.facebook.litf.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.AnimatedImage;
import app.core.StartupAnimation;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.StartupScreenCircularBlinkingDotsDelegate;
import com.brileza.common.xmob.ui.WindowManager;
import com.facebook.litf.components.ComponentsRendererView;

/**
 * The window manager inside an Activity: its screens are drawn into a ComponentsRendererView
 * that fills the root view the activity shows, its size, density and keyboard come from the
 * activity's configuration, and leaving the last screen finishes the activity.
 */
public class AndroidWindowManager extends WindowManager {
    public final Activity activity;
    /** The view the screens are drawn into. */
    public final ComponentsRendererView rendererView;
    /** The last frame of pixels the session pushed; a GL renderer view redraws it when resized. */
    public volatile app.core.PixelFrame pixelFrame;
    /** The activity's content: the renderer view and the native views put over it. */
    public final FrameLayout rootView;
    /** The mounted native forms by id, where an edit field finds its touch targets. */
    public final app.core.WindowState windowState = new app.core.WindowState();

    /** Runs the screens' delayed tasks (command 217) on a background thread. */
    public final app.core.TaskScheduler taskRunner = new app.core.TaskScheduler();
    /** The startup screen's dots, placed again for a new window size. */
    private AnimatedImage startupDots;

    /** The status and navigation bars' heights summed, from the system's dimensions. */
    @Override
    public android.util.Size getSystemBars() {
        android.content.res.Resources resources = activity.getResources();
        int height = 0;
        for (String name : new String[] {"status_bar_height", "navigation_bar_height"}) {
            int id = resources.getIdentifier(name, "dimen", "android");
            if (id != 0) {
                height += resources.getDimensionPixelSize(id);
            }
        }
        return new android.util.Size(width, height);
    }

    public AndroidWindowManager(Activity activity) {
        super(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels,
                activity.getResources().getDisplayMetrics().densityDpi);
        this.activity = activity;
        this.rendererView = new ComponentsRendererView(activity);
        this.rendererView.windowManager = this;
        this.rootView = new FrameLayout(activity);
        this.rootView.addView(rendererView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyConfiguration(activity.getResources().getConfiguration());
    }

    /** Takes size, density and keyboard from the activity's configuration. */
    public void applyConfiguration(Configuration configuration) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        dpi = configuration.densityDpi != 0 ? configuration.densityDpi : metrics.densityDpi;
        setKeyboardVisible(configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
                || configuration.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO);
        setSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Shows the startup screen (id 100) with its row of blinking dots and starts their animation.
     */
    public MScreen showStartupScreen() {
        MScreen screen = new MScreen(width, height, this);
        float density = activity.getResources().getDisplayMetrics().density;
        StartupScreenCircularBlinkingDotsDelegate delegate = new StartupScreenCircularBlinkingDotsDelegate(6f * density);
        int dotsHeight = (int) (delegate.radius * 4f);
        AnimatedImage dots = startupDots = new AnimatedImage(new short[] {1, 2, 3}, delegate.loop, delegate.radius,
                0, (height - dotsHeight) / 2, width, dotsHeight);
        screen.addChild(dots);
        showScreen(screen);
        startupAnimation = new StartupAnimation(delegate, this);
        startupAnimation.start();
        return screen;
    }

    /** Places the startup screen's dots in the middle of the window's size, then lays out again. */
    @Override
    public void refreshLayout() {
        AnimatedImage dots = startupDots;
        if (dots != null) {
            dots.setTop((height - dots.height) / 2);
            dots.setWidth(width);
        }
        super.refreshLayout();
    }

    @Override
    public void requestRender() {
        app.core.PacketSender sender = controller;
        if (sender != null && sender.uiState.keyboardRequested) {
            sender.uiState.keyboardRequested = false;
            rendererView.post(() -> {
                rendererView.setFocusableInTouchMode(true);
                rendererView.requestFocus();
                android.view.inputmethod.InputMethodManager input = (android.view.inputmethod.InputMethodManager)
                        activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (input != null) {
                    input.showSoftInput(rendererView, 0);
                }
            });
        }
        rendererView.post(() -> com.facebook.litf.components.text.LiteEditTextManualMountSpec.mountAll(this));
        rendererView.post(() -> com.facebook.litf.components.ImageHostMounter.mountAll(this));
        rendererView.post(rendererView::updateForms);
        rendererView.postInvalidate();
    }

    /** A screen above another is dismissed with the key's code (ScreenDismissTask) on the event thread. */
    @Override
    public void dismissScreen(int keyCode) {
        MScreen screen = getCurrentScreen();
        if (screen != null && screenStack.size() > 1) {
            post(new app.core.ScreenDismissTask(this, screen, (short) keyCode));
            return;
        }
        super.dismissScreen(keyCode);
    }

    @Override
    public void finishWindow() {
        super.finishWindow();
        activity.finish();
    }
}
