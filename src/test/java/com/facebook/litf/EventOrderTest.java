package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Looper;
import android.view.KeyEvent;

import app.core.EventDispatcher;
import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Events queued as ZeroEvents are handled in order, on the app's event thread. */
@RunWith(RobolectricTestRunner.class)
public class EventOrderTest {
    @Test
    public void queuedEventsRunInOrderOnTheEventThread() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventDispatcher dispatcher = activity.windowManager.eventDispatcher;
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        Thread[] thread = new Thread[1];
        for (int i = 0; i < 5; i++) {
            int n = i;
            ZeroEvent event = ZeroEventFactory.create(ZeroEventType.RUNNABLE);
            event.runnable = () -> {
                thread[0] = Thread.currentThread();
                order.add(n);
            };
            dispatcher.postEvent(event);
        }
        Waits.until("all five ran", () -> order.size() == 5);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
        assertNotSame(Looper.getMainLooper().getThread(), thread[0]);

        ZeroEvent key = ZeroEventFactory.create(ZeroEventType.KEYPRESSED);
        key.arg1 = KeyEvent.KEYCODE_BACK;
        dispatcher.postEvent(key);
        Waits.until("the key press reaches the window manager", activity::isFinishing);
    }
}
