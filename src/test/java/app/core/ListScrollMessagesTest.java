package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 5: a shown list takes its rows as a scroll message, and the rows a screen update removes
 * and inserts reach it as scroll messages (ScrollMessageHandler); the screen is drawn again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListScrollMessagesTest {
    @Test
    public void listRowsFollowTheUpdates() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, ScreenShownTest.SCREEN, () -> manager.getCurrentScreenId() == 20);
        ListView list = (ListView) manager.getCurrentScreen().findComponent((short) 2);
        ListHolder rows = list.holder;
        GatewayHarness.awaitTrue("the list's rows", () -> rows.items.size() == 3);
        assertEquals(3, rows.binder.adapter.getCount());
        int notices = rows.binder.adapter.changeCount;
        Bitmap before = ScreenShownTest.draw(manager.rendererView, "list-before-messages.png");

        ScreenShownTest.sendVia(gateway, String.join("\n",
                "update 20 version=2 last",
                "  change 1 list",
                "    remove 1",
                "    insert 3 label 8 x=16 y=0 w=440 h=60 text=\"Row four\" size=28",
                "end"), () -> list.getItems().size() == 3 && list.getItems().get(2) instanceof Label
                        && "Row four".equals(((Label) list.getItems().get(2)).text));
        GatewayHarness.awaitTrue("the rows changed", () -> rows.items.size() == 3 && ((ListItem) rows.items.get(2)).bounds.height() == 60);
        assertEquals(3, rows.items.size());
        assertEquals("row three moved up", 50, ((ListItem) rows.items.get(1)).bounds.top);
        assertEquals(100, ((ListItem) rows.items.get(2)).bounds.top);
        assertTrue("removal and insertion were noticed", rows.binder.adapter.changeCount >= notices + 2);
        assertFalse(before.sameAs(ScreenShownTest.draw(manager.rendererView, "list-after-messages.png")));
    }
}
