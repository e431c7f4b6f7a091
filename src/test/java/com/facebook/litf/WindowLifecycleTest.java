package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import app.core.AnimatedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.facebook.litf.ui.AndroidWindowManager;

/** The activity's lifecycle and configuration (a rotation too) reach the window manager. */
@RunWith(RobolectricTestRunner.class)
public class WindowLifecycleTest {
    @Test
    public void pauseResumeAndStopReachTheWindowManager() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AndroidWindowManager wm = controller.get().windowManager;
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        assertEquals(metrics.densityDpi, wm.dpi);
        assertEquals(controller.get().getWindow().getDecorView().getRootView().getWidth(), wm.width);
        // A rotation places the startup screen's dots in the middle of the new size.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        AnimatedImage dots = (AnimatedImage) wm.getCurrentScreen().getItems().get(0);
        assertTrue(wm.width > wm.height);
        assertEquals(wm.width, dots.width);
        assertEquals(wm.height / 2, dots.y + dots.height / 2, 1);

        controller.pause();
        Waits.until("paused", () -> wm.paused);
        controller.resume();
        Waits.until("resumed", () -> !wm.paused);
        controller.pause().stop();
        Waits.until("stopped", () -> wm.stopped);
        assertEquals(false, wm.startupAnimation.running);
    }
}
