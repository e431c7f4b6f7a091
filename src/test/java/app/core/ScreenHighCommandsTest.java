package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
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
 * Buttons of a screen from the stand-in run the screen's higher commands: 45 keeps a text as the
 * pending native text, 227 runs command 44 later, which submits that text to the gateway, 61
 * hides a component, and 168 asks the system for speech input.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenHighCommandsTest {
    @Test
    public void tappedButtonsRunHighCommands() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        MainActivity activity = gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "org.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.speech.action.RECOGNIZE_SPEECH"), recognizer);

        // 227: code 44, its argument (to screen 32, flags 0, type 0), delay 0 ms.
        String submit = "00000020" + "00" + "00000000";
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 31 show",
                "  label 7 x=0 y=0 w=300 h=40 text=\"hide me\"",
                "  button 1 x=0 y=60 w=300 h=60 action=10",
                "  button 2 x=0 y=140 w=300 h=60 action=11",
                "  button 3 x=0 y=220 w=300 h=60 action=12",
                "  button 4 x=0 y=300 w=300 h=60 action=13",
                "  command 10 45 " + SessionDriver.str16("hello"),
                "  command 11 227 2c" + String.format("%08x", submit.length() / 2) + submit + "0000",
                "  command 12 61 000701",
                "  command 13 168 0000",
                "  label 8 x=0 y=430 w=300 h=30 text=\"old\"",
                "  button 5 x=0 y=380 w=300 h=40 action=14",
                "  command 14 22 0008" + SessionDriver.str16("new"),
                "end"), () -> manager.getCurrentScreenId() == 31);
        com.brileza.common.xmob.ui.MScreen screen = manager.getCurrentScreen();

        tap(activity, 90);
        Waits.until("the pending text", () -> "hello".equals(AppContext.instance.nativeInputText));
        tap(activity, 170);
        String payload = SessionDriver.payload(gateway, gateway.await(0, "packet type=83 "));
        assertTrue(payload, payload.contains("0000001f" + "00000020"));
        assertTrue(payload, payload.contains(SessionDriver.hex("hello".getBytes("UTF-8"))));

        assertTrue(screen.findComponent((short) 7).isVisible());
        tap(activity, 250);
        Waits.until("the label hidden", () -> !screen.findComponent((short) 7).isVisible());

        tap(activity, 330);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Waits.until("speech input asked for",
                () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", started[0].intent.getAction());
        assertEquals(9, started[0].requestCode);
        assertFalse(started[0].intent.getStringExtra("android.speech.extra.LANGUAGE_MODEL").isEmpty());

        // 22 (UPDATE_TEXT): label 8's text becomes "new".
        tap(activity, 400);
        Waits.until("the label's new text", () -> "new".equals(((Label) screen.findComponent((short) 8)).text));
        gateway.standIn.close();
    }

    private static void tap(MainActivity activity, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, y, 0));
    }
}
