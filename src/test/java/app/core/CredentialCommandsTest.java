package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * The saved-credential commands on a device without Play services: 139 (save a credential, here
 * carried by a screen button's command 155) runs its failure action on the active screen; 138,
 * 140 and 141 start nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialCommandsTest {
    @Test
    public void withoutPlayServicesSaveRunsItsFailureActionAndTheOthersStartNothing() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        MainActivity activity = gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ShadowActivity shadow = shadowOf(activity);

        // 139: account id, two actions, failure action 7, name, picture
        String save = "8b" + SessionDriver.str16("ann") + "0003" + "0004" + "0007"
                + SessionDriver.str16("Ann") + SessionDriver.str16("content://p/1");
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 31 show",
                "  button 1 x=0 y=150 w=300 h=80 action=9",
                "  command 9 155 " + save,
                "  command 7 6 " + SessionDriver.str16("https://example.org/failed"),
                "end"), () -> manager.getCurrentScreenId() == 31);

        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 180, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 180, 0));
        Intent[] started = new Intent[1];
        Waits.until("the failure action", () -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals("https://example.org/failed", started[0].getDataString());

        assertTrue(SessionDriver.command(138, "0001000200030004"));
        assertTrue(SessionDriver.command(140, SessionDriver.str16("ann") + SessionDriver.str16("pw")));
        assertTrue(SessionDriver.command(141, "00000005"));
        assertNull(shadow.getNextStartedActivity());
        gateway.standIn.close();
    }
}
