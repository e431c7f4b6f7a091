package com.facebook.litf;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.facebook.litf.ui.AndroidWindowManager;

/** The activity's lifecycle and configuration reach the window manager. */
@RunWith(RobolectricTestRunner.class)
public class WindowLifecycleTest {
    @Test
    public void pauseResumeAndStopReachTheWindowManager() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AndroidWindowManager wm = controller.get().windowManager;
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        assertEquals(metrics.densityDpi, wm.dpi);
        assertEquals(controller.get().getWindow().getDecorView().getRootView().getWidth(), wm.width);

        controller.pause();
        Waits.until("paused", () -> wm.paused);
        controller.resume();
        Waits.until("resumed", () -> !wm.paused);
        controller.pause().stop();
        Waits.until("stopped", () -> wm.stopped);
        assertEquals(false, wm.startupAnimation.running);
    }
}
