package com.brileza.common.xmob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.Config2;
import app.core.RecordFactory;
import app.core.Icon;
import app.core.Table;
import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import com.facebook.litf.ui.AndroidWindowManager;
import gateway.GatewayStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A tap on a screen's submit button sends the screen's field text to the gateway in a submit packet. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSubmitTest {
    @Test
    public void aTappedSubmitButtonSendsTheFieldsToTheGateway() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        GatewayStandIn standIn = new GatewayStandIn(0, null, new PrintStream(printed, true));
        int port = standIn.start();
        Config2.putString("tcp_server_addresses_paid", "127.0.0.1");
        Config2.putString("tcp_server_ports_paid", Integer.toString(port));
        Config2.putString("local_server_ip", "127.0.0.1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidWindowManager manager = activity.windowManager;
        Waits.until("the login message", () -> printed.toString().contains("packet type=0"));

        MScreen screen = new MScreen(manager, 7);
        // Command 5: SUBMIT of resource 0x11 to screen 8, no flag byte (the whole screen's fields).
        screen.commandIds = new short[] {5};
        screen.commandTypes = new short[] {2};
        screen.commandArgs = new byte[][] {{0, 0, 0, 0x11, 0, 0, 0, 8}};
        Table field = (Table) RecordFactory.createRecord(RecordFactory.TABLE);
        field.id = 3;
        field.width = 300;
        field.height = 60;
        field.text = "Ada";
        screen.addChild(field);
        Icon button = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        button.id = 4;
        button.y = 400;
        button.width = 300;
        button.height = 100;
        button.visible = true;
        button.enabled = true;
        button.actionId = 5;
        screen.addChild(button);
        manager.showScreen(screen);

        tap(activity, 20, 450);
        Pattern submit = Pattern.compile("packet type=2 .*\n  payload ([0-9a-f]+)\n");
        Waits.until("a submit packet", () -> submit.matcher(printed.toString()).find());
        Matcher found = submit.matcher(printed.toString());
        found.find();
        String payload = found.group(1);
        // From screen 7 to screen 8, resource 0x11, the tapped button as target, one field: kind, "Ada".
        assertTrue(payload, payload.startsWith("00000007" + "00000008" + "00000011" + "0004" + "0001"));
        assertTrue(payload, payload.contains("0003416461"));
        assertSame(button, screen.getFocused());
        // The submit changes screen: the window waits for the answer to screen 7's request.
        assertEquals(7, manager.progressScreenId);
        standIn.close();
    }

    private static void tap(MainActivity activity, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
