package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 4: the gateway's relative-layout command (166) moves a component of the shown screen by
 * where an anchor sits on the image fitted into the renderer view; an image the app does not have
 * moves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLayoutCommandTest {
    @Test
    public void layoutCommandMovesTheTargetByTheImagesFittedSize() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 32 show",
                "  image 2 x=0 y=0 w=40 h=400 image=6101",
                "  label 3 x=60 y=20 w=200 h=40 text=\"anchor\" size=20",
                "  label 4 x=60 y=300 w=200 h=40 text=\"target\" size=20",
                "end"), () -> manager.getCurrentScreenId() == 32);
        // A tall image: fitted into the view it is as high as the view.
        byte[] png = ImageScreenTest.png(Bitmap.createBitmap(20, 200, Bitmap.Config.ARGB_8888));
        gateway.standIn.command("158 " + String.format("%016x%04x%04x%08x%08x00", 6101, 2, 0, png.length, png.length)
                + SessionDriver.hex(png));
        GatewayHarness.awaitTrue("the image cached",
                () -> AppContext.instance.callSession.imageCache.getCachedImage(6101, true) != null);
        BaseProps target = manager.getCurrentScreen().findComponent((short) 4);

        // Image 6101, anchor 3, target 4, the anchor at the image's bottom (ratio 1).
        assertTrue(SessionDriver.command(166, "00000000000017d5 0003 0004 3f800000"));
        int viewHeight = manager.rendererView.getHeight();
        assertTrue(viewHeight > 100);
        assertEquals(300 + viewHeight / 2 - 40 / 2, target.y);

        assertTrue(SessionDriver.command(166, "0000000000001f40 0003 0004 3f800000"));
        assertEquals(300 + viewHeight / 2 - 40 / 2, target.y);
    }
}
