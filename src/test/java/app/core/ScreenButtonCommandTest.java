package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * A screen from the gateway stand-in carries its command table; a tap on its button runs the
 * button's command, here OPEN_URL, which starts the app that views the URL; a tap on empty space
 * runs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenButtonCommandTest {
    @Test
    public void aTappedButtonRunsItsCommandFromTheScreensTable() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        MainActivity activity = gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;

        byte[] url = "https://example.org/b".getBytes(StandardCharsets.UTF_8);
        StringBuilder args = new StringBuilder(String.format("%04x", url.length));
        for (byte b : url) {
            args.append(String.format("%02x", b));
        }
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 30 show",
                "  button 1 x=0 y=150 w=300 h=80 action=5",
                "  command 5 6 " + args,
                "end"), () -> manager.getCurrentScreenId() == 30);
        assertEquals(6, manager.getCurrentScreen().getCommandType(0));

        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 180, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 180, 0));
        Intent[] started = new Intent[1];
        Waits.until("the URL opened", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("https://example.org/b", started[0].getDataString());

        // A tap where nothing is clicks nothing, though the button keeps the focus.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 400, 0));
        boolean[] handled = {false};
        manager.post(() -> handled[0] = true);
        Waits.until("the tap handled", () -> handled[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        gateway.standIn.close();
    }
}
