package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A screen's expression command (178) run from the app's start: its results are shown. */
@RunWith(RobolectricTestRunner.class)
public class BloksExpressionCommandTest {
    @Test
    public void screenExpressionsShowTheirResultsAndUnknownFunctionsFail() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MScreen screen = new MScreen(AppContext.instance.windowManager, 7);
        AppContext.instance.windowManager.showScreen(screen);

        String shown = "(bk.action.io.Toast (bk.action.string.Concat"
                + " (bk.action.string.ValueOfNumber (bk.action.i32.Mul (bk.action.i32.Add 2 3) 4))"
                + " (bk.action.string.Concat (bk.action.core.Match (bk.action.i32.Gt 5 3)"
                + "   (bk.action.array.Make (bk.action.core.Pattern 1 {\" big \"})) (bk.action.core.Default {\" small \"}))"
                + "  (bk.action.string.ValueOfNumber (bk.action.array.Length (msg.action.FunctionalMap"
                + "   (bk.action.array.Make 1 2 3) {(bk.action.i32.Mul #0 10)}))))))";
        assertTrue(screen.executeCommand(178, source(shown), null, null, 7));
        ShadowLooper.idleMainLooper();
        assertEquals("20 big 3", ShadowToast.getTextOfLatestToast());

        // The async action goes out as a packet; the gateway's reply runs its success expression.
        String action = "(bk.action.bloks.AsyncAction \"save\" (bk.action.map.Make (bk.action.array.Make \"k\")"
                + " (bk.action.array.Make \"v\")) {(bk.action.io.Toast \"sent\")} {(bk.action.io.Toast \"not sent\")})";
        assertTrue(screen.executeCommand(178, source(action), null, null, 7));
        screen.windowManager.asyncActionHandler.onResult(1, true, "ok");
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("sent", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.executeCommand(178, source("(msg.action.NoSuchThing 1)"), null, null, 7));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static byte[] source(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }
}
