package com.brileza.common.xmob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.RecordFactory;
import app.core.Icon;
import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A key hides and shows a screen, a tap closes a dialog, and a swipe changes the screen shown. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStackCommandsTest {
    @Test
    public void keysTapsAndSwipesChangeWhatTheStackShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidWindowManager manager = activity.windowManager;
        MScreen screen = new MScreen(manager, 7);
        // H toggles the screen hidden (command 1, type 232); a left swipe changes to screen 100
        // (command 2, CHANGE_SCREEN with the screen id only).
        screen.eventKeyCodes = new short[] {KeyEvent.KEYCODE_H};
        screen.eventKeyCommands = new short[] {1};
        screen.scrollDirections = new byte[] {2};
        screen.scrollCommands = new short[] {2};
        screen.commandIds = new short[] {1, 2};
        screen.commandTypes = new short[] {232, 3};
        screen.commandArgs = new byte[][] {null, {0, 0, 0, 100}};
        manager.showScreen(screen);

        press(activity, KeyEvent.KEYCODE_H);
        Waits.until("the screen hidden", () -> screen.hidden);
        assertFalse(manager.isVisible(screen));
        press(activity, KeyEvent.KEYCODE_H);
        Waits.until("the screen shown again", () -> !screen.hidden);

        MScreen dialog = new MScreen(manager, 9);
        dialog.commandIds = new short[] {3};
        dialog.commandTypes = new short[] {4};
        dialog.commandArgs = new byte[][] {null};
        Icon close = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        close.y = 100;
        close.width = 200;
        close.height = 80;
        close.visible = true;
        close.enabled = true;
        close.actionId = 3;
        dialog.addChild(close);
        manager.showScreen(dialog);
        touch(activity, MotionEvent.ACTION_DOWN, 50, 120);
        touch(activity, MotionEvent.ACTION_UP, 50, 120);
        Waits.until("the dialog closed", () -> manager.getCurrentScreen() == screen);
        assertEquals(2, manager.getScreens().size());

        touch(activity, MotionEvent.ACTION_DOWN, 250, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 150, 200);
        touch(activity, MotionEvent.ACTION_UP, 50, 200);
        Waits.until("screen 100 on top", () -> manager.getCurrentScreenId() == 100);
        assertEquals(7, manager.getScreens().get(0).screenId);
    }

    private static void press(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static void touch(MainActivity activity, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
