package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.ui.AndroidWindowManager;
import gateway.GatewayStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 1: a screen the gateway stand-in sends is decoded, cached, put on the stack in place of the
 * startup screen and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShownTest {
    static final String SCREEN = String.join("\n",
            "screen 20 show cache info=\"inbox\"",
            "  label 1 x=16 y=20 w=440 h=48 text=\"Inbox\" size=40 color=ff102030",
            "  list 2 x=0 y=90 w=480 h=300",
            "    label 3 x=16 y=0 w=440 h=50 text=\"Row one\" size=28",
            "    label 4 x=16 y=0 w=440 h=50 text=\"Row two\" size=28",
            "    label 5 x=16 y=0 w=440 h=50 text=\"Row three\" size=28",
            "  divider 6 x=0 y=260 w=480 h=4 top=ffff0000/4",
            "  spinner 7 x=200 y=300 w=64 h=64 color=ff3366cc",
            "end");

    @Test
    public void screenFromTheGatewayIsShownAndDrawn() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        sendVia(gateway, SCREEN, () -> manager.getCurrentScreenId() == 20);
        MScreen screen = manager.getCurrentScreen();
        assertEquals(20, screen.screenId);
        assertEquals("inbox", screen.info);
        assertEquals("Inbox", ((Label) screen.findComponent((short) 1)).text);
        ListView list = (ListView) screen.findComponent((short) 2);
        assertEquals(3, list.getItems().size());
        assertSame(screen, ScreenImageCache.getEntry(AppContext.instance.callSession.imageCache, 0, 20).screen);
        assertEquals("the startup screen gave way", 1, manager.getScreens().size());
        Bitmap shown = draw(manager.rendererView, "screen-shown.png");
        assertEquals("the divider's red line", 0xffff0000, shown.getPixel(100, 260));
        assertEquals("the spinner's ring", 0xff3366cc, shown.getPixel(200 + 32, 300 + 4 + 2));
    }

    /** The block as the stand-in's input lines; waits until shown holds. */
    static void sendVia(GatewayHarness gateway, String block, java.util.function.BooleanSupplier shown)
            throws InterruptedException {
        for (String line : block.split("\n")) {
            gateway.standIn.command(line);
        }
        GatewayHarness.awaitTrue("the screen sent", shown);
    }

    /** The block as packet 11, handed to the app's receive path as the connection does. */
    static void send(String block) {
        byte[] payload = GatewayStandIn.ScreenText.encode(block);
        PacketWriter packet = new PacketWriter(11);
        packet.putBytes(payload);
        packet.finish();
        AppContext.loginSession.onItem(packet);
        ShadowLooper.idleMainLooper();
    }

    static Bitmap draw(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
