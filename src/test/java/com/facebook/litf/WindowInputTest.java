package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.AnimatedImage;
import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Touches and keys sent through the activity reach the current screen; other keys go on to the system. */
@RunWith(RobolectricTestRunner.class)
public class WindowInputTest {
    @Test
    public void dragScrollsTheScreenAndBackDismissesThenExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidWindowManager wm = activity.windowManager;
        MScreen tall = new MScreen(wm.width, wm.height, wm);
        tall.addChild(new AnimatedImage(new short[] {1}, false, 1f, 0, 0, wm.width, wm.height * 3));
        wm.showScreen(tall);

        touch(activity, MotionEvent.ACTION_DOWN, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 100);
        touch(activity, MotionEvent.ACTION_UP, 100);
        Waits.until("the drag scrolls the screen", () -> tall.scrollY > 0);

        tall.setSuspended(true);
        // A key the screens don't take (volume) goes on to the system; back is the window's.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Waits.until("back dismisses the top screen, which leaves its suspension",
                () -> wm.getCurrentScreenId() == 100 && !wm.isSuspended(tall.screenId));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Waits.until("back on the last screen leaves the activity", activity::isFinishing);
        assertTrue(wm.destroyed);
        assertEquals(1, wm.getScreens().size());
    }

    private static void touch(MainActivity activity, int action, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }
}
