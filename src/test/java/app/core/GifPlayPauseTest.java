package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Animatable;

import com.facebook.litf.ui.AndroidWindowManager;
import com.facebook.lntho.ComponentHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 3: an animated GIF that a shown screen's image component holds is started and stopped by
 * the gateway's play/pause command (216), which finds the image's view by its native id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPlayPauseTest {
    /** A 1x1 GIF of two frames (red, then blue), looping. */
    private static final String GIF = "474946383961010001008000" + "00ff00000000ff"
            + "21ff0b4e45545343415045322e300301000000"
            + "21f90400" + "0a000000" + "2c00000000010001000002024401" + "00"
            + "21f90400" + "0a000000" + "2c0000000001000100000202" + "4c0100" + "3b";

    @Test
    public void playAndPauseCommandsStartAndStopTheGif() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 31 show",
                "  image 2 x=20 y=20 w=120 h=120 image=6001",
                "  label 3 x=20 y=200 w=200 h=40 text=\"gif\" size=20",
                "end"), () -> manager.getCurrentScreenId() == 31);
        byte[] gif = SessionDriver.unhex(GIF);
        gateway.standIn.command("158 " + String.format("%016x%04x%04x%08x%08x00", 6001, 2, 0, gif.length, gif.length) + GIF);
        Image image = (Image) manager.getCurrentScreen().findComponent((short) 2);
        GatewayHarness.awaitTrue("the gif mounted", () -> animatable(manager, image) != null);
        Animatable gifAnimation = animatable(manager, image);

        SessionDriver.command(216, "0002 00 0000 0000");
        GatewayHarness.awaitTrue("the gif playing", gifAnimation::isRunning);
        SessionDriver.command(216, "0002 01 0000 0000");
        GatewayHarness.awaitTrue("the gif stopped", () -> !gifAnimation.isRunning());
        SessionDriver.command(216, "0002 02 0000 0000");
        GatewayHarness.awaitTrue("toggled on", gifAnimation::isRunning);

        // A component the renderer mounts nothing for: the command is reported, the gif runs on.
        assertTrue(SessionDriver.command(216, "0003 01 0000 0000"));
        assertEquals(0, manager.getCurrentScreen().findComponent((short) 3).getNativeId());
        assertTrue(gifAnimation.isRunning());
    }

    private static Animatable animatable(AndroidWindowManager manager, Image image) {
        Object host = manager.rendererView.findViewWithTag(String.valueOf(image.nativeId));
        if (!(host instanceof ComponentHost) || image.nativeId == 0) {
            return null;
        }
        LithoAnimatedDrawable drawable = (LithoAnimatedDrawable) ((ComponentHost) host).getImageContent().getDrawables().get(0);
        return drawable.holder.handle == null ? null : drawable.holder.handle.getAnimatable();
    }
}
