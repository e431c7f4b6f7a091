package com.brileza.common.xmob.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** A tapped link opens its URL in the app that views it, and a key bound to EXIT leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLeaveCommandsTest {
    @Test
    public void aLinkOpensItsUrlAndExitLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidWindowManager manager = activity.windowManager;
        MScreen screen = new MScreen(manager, 7);
        byte[] url = "https://example.org/a".getBytes();
        byte[] openUrl = new byte[url.length + 2];
        openUrl[1] = (byte) url.length;
        System.arraycopy(url, 0, openUrl, 2, url.length);
        screen.commandIds = new short[] {1, 2};
        screen.commandTypes = new short[] {6, 1};
        screen.commandArgs = new byte[][] {openUrl, null};
        screen.keyCodes = new short[] {KeyEvent.KEYCODE_ESCAPE};
        screen.keyCommands = new short[] {2};
        Icon link = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        link.y = 150;
        link.width = 300;
        link.height = 80;
        link.visible = true;
        link.enabled = true;
        link.actionId = 1;
        screen.addChild(link);
        manager.showScreen(screen);

        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 180, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 180, 0));
        Intent[] started = new Intent[1];
        Waits.until("the URL opened", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("https://example.org/a", started[0].getDataString());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
        Waits.until("the activity finishing", activity::isFinishing);
    }
}
