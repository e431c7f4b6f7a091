package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import com.facebook.litf.ui.AndroidWindowManager;
import gateway.GatewayStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Job 3: screens are kept in the screen cache, taken from it, trimmed on low memory and reset. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCacheTest {
    @Test
    public void screensAreCachedTakenTrimmedAndReset() {
        AndroidWindowManager manager = Robolectric.buildActivity(MainActivity.class).setup().get().windowManager;
        ScreenImageCache cache = AppContext.instance.callSession.imageCache;
        ScreenShownTest.send(ScreenShownTest.SCREEN);
        ScreenShownTest.send("screen 21 cache\n  label 1 x=0 y=0 w=200 h=30 text=\"later\"\nend");
        ScreenShownTest.send("screen 22\n  label 1 x=0 y=0 w=200 h=30 text=\"once\"\nend");
        MScreen shown = manager.getCurrentScreen();
        assertEquals("screens sent without show only go to the cache", 20, shown.screenId);
        assertSame(shown, ScreenImageCache.getEntry(cache, 0, 20).screen);
        assertNotNull(ScreenImageCache.getEntry(cache, 0, 21));

        // Message 42 takes a cached screen with a change: one the gateway did not let the client
        // keep leaves the cache; the shown one stays and is changed in place.
        showCached(22, "update 22\nend");
        assertNull(ScreenImageCache.getEntry(cache, 0, 22));
        showCached(20, "update 20\n  change 0 label text=\"Again\" size=40\nend");
        assertSame(shown, ScreenImageCache.getEntry(cache, 0, 20).screen);
        assertEquals("Again", ((Label) manager.getCurrentScreen().findComponent((short) 1)).text);

        // A memory trim (the one level 10 hands the trim listeners; the helper that does so is
        // picked at process start) takes half the cache, with gate 1242 on: screens off the stack go.
        ExperimentGate.INSTANCE.set(1242, "1");
        cache.onTrim(new TrimRequest(0.5, ActionType.APPEND));
        assertNull(ScreenImageCache.getEntry(cache, 0, 21));
        assertNotNull(ScreenImageCache.getEntry(cache, 0, 20));

        // Message 23 empties the cache.
        PacketWriter reset = new PacketWriter(23);
        reset.finish();
        AppContext.loginSession.onItem(reset);
        assertNull(ScreenImageCache.getEntry(cache, 0, 20));
        assertEquals(0, cache.cacheSize);
    }

    /** Message 42: the screen id, a short, then an update as packet 11 carries it after its header. */
    private static void showCached(int screenId, String update) {
        byte[] body = GatewayStandIn.ScreenText.encode(update);
        PacketWriter packet = new PacketWriter(42);
        packet.putInt(screenId);
        packet.putShort((short) 0);
        packet.putBytes(Arrays.copyOfRange(body, 18, body.length));
        packet.finish();
        AppContext.loginSession.onItem(packet);
        ShadowLooper.idleMainLooper();
    }
}
