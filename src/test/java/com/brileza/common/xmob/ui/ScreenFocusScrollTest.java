package com.brileza.common.xmob.ui;

import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import app.core.RecordFactory;
import app.core.Icon;
import app.core.WindowActions;
import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keys and the commands they run move the focus and scroll a shown screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFocusScrollTest {
    @Test
    public void keysMoveTheFocusAndScrollTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidWindowManager manager = activity.windowManager;
        MScreen screen = new MScreen(manager, 7);
        screen.width = (short) manager.width;
        screen.height = (short) manager.height;
        Icon top = icon(1, 0);
        Icon bottom = icon(2, 1000);
        screen.addChild(top);
        screen.addChild(bottom);
        // Page up runs command 6 (SCROLL_UP by 200); command 8 is PAGE_DOWN.
        screen.keyCodes = new short[] {KeyEvent.KEYCODE_PAGE_UP};
        screen.keyCommands = new short[] {6};
        screen.commandIds = new short[] {6, 8};
        screen.commandTypes = new short[] {21, 8};
        screen.commandArgs = new byte[][] {{0, 0, 0, (byte) 200}, null};
        manager.showScreen(screen);
        assertSame(top, screen.getFocused());

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // FOCUS_NEXT: the lower icon takes the focus and the screen scrolls to show all of it.
        Waits.until("focus on the lower icon", () -> screen.getFocused() == bottom);
        Waits.until("the lower icon shown", () -> screen.scrollY == 1100 - manager.height);
        press(activity, KeyEvent.KEYCODE_PAGE_UP);
        Waits.until("scrolled up by 200", () -> screen.scrollY == 900 - manager.height);
        // A native view's deferred command runs on the event thread: PAGE_DOWN to the end.
        WindowActions.perform(manager, 7, (short) 8);
        Waits.until("paged down to the end", () -> screen.scrollY == 1100 - manager.height);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        Waits.until("focus back on the top icon", () -> screen.getFocused() == top && screen.scrollY == 0);
    }

    private static Icon icon(int id, int y) {
        Icon icon = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        icon.id = id;
        icon.y = (short) y;
        icon.width = 300;
        icon.height = 100;
        icon.visible = true;
        icon.enabled = true;
        return icon;
    }

    private static void press(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
