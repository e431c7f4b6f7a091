package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 2: a screen update from the stand-in changes the shown screen in place; it is drawn again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenUpdateTest {
    @Test
    public void updateChangesTextAndRemovesARow() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, ScreenShownTest.SCREEN, () -> manager.getCurrentScreenId() == 20);
        MScreen screen = manager.getCurrentScreen();
        Label title = (Label) screen.findComponent((short) 1);
        Bitmap before = ScreenShownTest.draw(manager.rendererView, "screen-before-update.png");

        ScreenShownTest.sendVia(gateway, String.join("\n",
                "update 20 version=2 last",
                "  change 0 label text=\"Inbox (2)\" size=40 color=ff102030",
                "  change 1 list",
                "    remove 1",
                "end"), () -> "Inbox (2)".equals(title.text) && screen.findComponent((short) 2) instanceof ListView
                        && ((ListView) screen.findComponent((short) 2)).getItems().size() == 2);
        assertSame(screen, manager.getCurrentScreen());
        ListView list = (ListView) screen.findComponent((short) 2);
        assertEquals(2, list.getItems().size());
        assertEquals("Row three", ((Label) list.getItems().get(1)).text);
        assertEquals(16, list.getItems().get(1).x);
        Bitmap after = ScreenShownTest.draw(manager.rendererView, "screen-updated.png");
        assertFalse(before.sameAs(after));
    }
}
