package com.facebook.litf.components.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import app.core.ErrorCodes;
import app.core.Table;
import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A screen's text field opens a native edit field, which takes focus and writes what is typed back into the field. */
@RunWith(RobolectricTestRunner.class)
public class TextFieldOnScreenTest {
    @Test
    public void aTextFieldOpensTheNativeEditFieldAndTakesTheTypedText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidWindowManager manager = activity.windowManager;
        MScreen screen = new MScreen(manager, 7);
        // Command 5 submits to screen 8: resource id, target screen, flag 4 (the focused input only).
        screen.A0D = new short[] {5};
        screen.A0E = new short[] {2};
        screen.commandArgs = new byte[][] {{0, 0, 0, 0, 0, 0, 0, 8, 4}};
        Table field = (Table) ErrorCodes.createRecord(ErrorCodes.TABLE);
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
        manager.showScreen(screen);
        shadowOf(Looper.getMainLooper()).idle();

        LiteEditTextView view = manager.rendererView.findViewWithTag(String.valueOf(field.nativeId));
        assertNotNull(view);
        assertEquals("Your name", view.getHint().toString());
        assertTrue(view.hasFocus());
        view.onCreateInputConnection(new EditorInfo()).commitText("Ada", 1);
        assertEquals("Ada", field.text);
        assertEquals(3, view.getSelectionStart());
    }
}
