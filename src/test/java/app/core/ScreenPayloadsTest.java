package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.litf.ui.AndroidWindowManager;
import gateway.GatewayStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Job 6: the other screen-data messages the screen cache takes (field references 237 and 238,
 * screen strings 252, screen removal 19), and a screen cut short, all sent by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPayloadsTest {
    @Test
    public void fieldRefsScreenStringsRemovalAndACutScreen() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenImageCache cache = AppContext.instance.callSession.imageCache;
        ScreenShownTest.sendVia(gateway, ScreenShownTest.SCREEN, () -> manager.getCurrentScreenId() == 20);
        Label title = (Label) manager.getCurrentScreen().findComponent((short) 1);
        title.key = "title.text";
        int changes = title.pendingChanges;

        // 237: a text and a flag; the shown record whose key changed is marked for a new layout.
        String refs = "0002" + SessionDriver.str16("title.text") + "01" + SessionDriver.str16("Hello")
                + SessionDriver.str16("seen") + "0001";
        gateway.standIn.command("237 " + refs);
        GatewayHarness.awaitTrue("field refs", () -> "Hello".equals(cache.fieldRefMaps.stringRefs.get("title.text")));
        assertEquals(Boolean.TRUE, cache.fieldRefMaps.booleanRefs.get("seen"));
        GatewayHarness.awaitTrue("the record marked", () -> title.pendingChanges > changes);
        // The same values again change nothing, so nothing is marked.
        int marked = title.pendingChanges;
        gateway.standIn.command("237 " + refs + " ; 238 " + SessionDriver.str16("title"));
        // 238 clears the references under a prefix, in both maps.
        GatewayHarness.awaitTrue("prefix cleared", () -> cache.fieldRefMaps.stringRefs.isEmpty());
        assertEquals(Boolean.TRUE, cache.fieldRefMaps.booleanRefs.get("seen"));
        assertEquals(marked, title.pendingChanges);

        // 252: strings by screen id.
        gateway.standIn.command("252 0001 00000014" + SessionDriver.str16("inbox-ref"));
        GatewayHarness.awaitTrue("screen string", () -> "inbox-ref".equals(cache.stringFieldRefs.get(20)));

        // A screen whose label text is cut short is an underflow: it is neither cached nor shown,
        // and the connection goes on to the next screen.
        byte[] whole = GatewayStandIn.ScreenText.encode(
                "screen 23 show cache\n  label 1 x=0 y=0 w=200 h=30 text=\"Hello world\"\nend");
        byte[] text = "Hello world".getBytes(StandardCharsets.UTF_8);
        int at = indexOf(whole, text);
        gateway.standIn.command("11 " + SessionDriver.hex(Arrays.copyOf(whole, at + 5)));
        ScreenShownTest.sendVia(gateway, "screen 24 show cache\n  label 1 x=0 y=0 w=200 h=30 text=\"next\"\nend",
                () -> manager.getCurrentScreenId() == 24);
        assertNull(ScreenImageCache.getEntry(cache, 0, 23));
        assertFalse(manager.getScreens().stream().anyMatch(s -> s.screenId == 23));

        // 19: the gateway drops screen 20 from the cache; the client answers with packet 8 naming it.
        assertTrue(ScreenImageCache.getEntry(cache, 0, 20) != null);
        int sent = gateway.lines.size();
        gateway.standIn.command("19 00000014");
        GatewayHarness.awaitTrue("screen 20 dropped", () -> ScreenImageCache.getEntry(cache, 0, 20) == null);
        assertEquals("  payload 00010000001400", SessionDriver.payload(gateway, gateway.await(sent, "packet type=8")));
    }

    private static int indexOf(byte[] bytes, byte[] part) {
        for (int i = 0; i + part.length <= bytes.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + part.length), part)) {
                return i;
            }
        }
        throw new AssertionError("not in the screen");
    }
}
