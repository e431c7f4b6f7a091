package com.facebook.litf.components.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import app.core.Config2;
import app.core.RecordFactory;
import app.core.Table;
import com.brileza.common.xmob.ui.MScreen;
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
import java.util.regex.Pattern;

/**
 * A screen's text field opens a native edit field, which takes focus and writes what is typed back
 * into the field; the done key submits the typed text to the gateway, and the screen's input box
 * commands work on the decoded field. A field the gateway sends opens with its text, and a tapped
 * submit button sends what was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class TextFieldOnScreenTest {
    @Test
    public void aTextFieldOpensTheNativeEditFieldAndItsDoneKeySubmitsTheTypedText() throws Exception {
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
        // Command 5 submits to screen 8: resource id, target screen, flag 4 (the focused input only);
        // command 6 copies box 3's text into the pending native text (code 42).
        screen.commandIds = new short[] {5, 6};
        screen.commandTypes = new short[] {2, 42};
        screen.commandArgs = new byte[][] {{0, 0, 0, 0, 0, 0, 0, 8, 4}, {0, 3}};
        Table field = (Table) RecordFactory.createRecord(RecordFactory.TABLE);
        field.id = 3;
        field.x = 10;
        field.y = 20;
        field.width = 300;
        field.height = 60;
        field.hintText = "Your name";
        field.nativeTextInputTag = "name";
        field.onTextDoneActionId = 5;
        field.autoFocus = true;
        field.applyMode((byte) 4);
        screen.addChild(field);
        // The screen drawn 4 pixels right, scrolled 2 back: the edit field sits where the field is drawn.
        screen.x = 4;
        screen.scrollX = 2;
        manager.showScreen(screen);
        shadowOf(Looper.getMainLooper()).idle();

        LiteEditTextView view = manager.rendererView.findViewWithTag(String.valueOf(field.nativeId));
        assertNotNull(view);
        assertEquals(12, ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin);
        assertEquals("Your name", view.getHint().toString());
        assertTrue(view.hasFocus());
        view.onCreateInputConnection(new EditorInfo()).commitText("Ada", 1);
        assertEquals("Ada", field.text);
        assertEquals(3, view.getSelectionStart());

        screen.runCommand((short) 6, null);
        assertEquals("Ada", manager.appContainer.nativeInputText);

        view.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A focus-only submit (type 83) from screen 7 to screen 8 whose field value is "Ada".
        Pattern submit = Pattern.compile("packet type=83 .*\n  payload 0000000700000008[0-9a-f]*0003416461");
        Waits.until("a submit packet with the typed text", () -> submit.matcher(printed.toString()).find());

        // The same from the gateway: a password field and a button whose command 9 submits every
        // field to screen 41. A tap on the field opens its edit field with the field's text; what is
        // typed there goes with the button's submit.
        for (String line : new String[] {"screen 40 show", "  field 4 x=0 y=40 w=300 h=60 text=\"Hi\" mode=6",
                "  field 5 x=0 y=100 w=300 h=40 text=\"Id\" mode=7",
                "  button 1 x=0 y=150 w=300 h=80 action=9", "  command 9 2 0000000000000029", "end"}) {
            standIn.command(line);
        }
        LiteEditTextView[] edit = new LiteEditTextView[1];
        Waits.until("the field's edit field", () -> manager.getCurrentScreenId() == 40
                && (edit[0] = manager.rendererView.findViewWithTag(String.valueOf(
                        ((Table) manager.getCurrentScreen().getChildren().get(0)).nativeId))) != null);
        assertEquals("Hi", edit[0].getText().toString());
        // The new field's mode 6 (password, one line) masks its text.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, edit[0].getInputType() & InputType.TYPE_MASK_VARIATION);
        // The new field's mode 7 adds read-only: its edit field takes no typing.
        assertFalse(manager.rendererView.<LiteEditTextView>findViewWithTag(String.valueOf(
                ((Table) manager.getCurrentScreen().getChildren().get(1)).nativeId)).isEnabled());
        // A tap where the edit field is shown: the renderer view lies below the window's top.
        int[] at = new int[2];
        edit[0].getLocationInWindow(at);
        tap(activity, at[0] + 20, at[1] + 30);
        assertTrue(edit[0].isFocused());
        edit[0].onCreateInputConnection(new EditorInfo()).commitText(" Bo", 1);
        tap(activity, 20, 180);
        // A submit (type 2) from screen 40 to screen 41 whose field value is "Hi Bo".
        Pattern sent = Pattern.compile("packet type=2 .*\n  payload 0000002800000029[0-9a-f]*0005486920426f");
        Waits.until("a submit packet with the field's text", () -> sent.matcher(printed.toString()).find());
        standIn.close();
    }

    private static void tap(MainActivity activity, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
