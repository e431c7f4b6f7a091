package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.facebook.litf.ui.AndroidWindowManager;
import com.facebook.lntho.ComponentHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Job 1 on a shown screen: a screen with two image components arrives from the gateway stand-in,
 * the app asks for the images, their bytes come in parts (packet 158) and each image is drawn,
 * fitted into its box, in the screen's PNG; a partial screen over it leaves its images shown, under
 * what the partial screen draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreenTest {
    @Test
    public void imagesOfAShownScreenAreDownloadedAndDrawn() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        int login = gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 30 show cache",
                "  label 1 x=16 y=10 w=300 h=40 text=\"Photos\" size=28",
                "  image 2 x=20 y=80 w=100 h=100 image=5101",
                "  image 3 x=160 y=80 w=160 h=160 image=5102",
                "end"), () -> manager.getCurrentScreenId() == 30);

        // A wide red image (one part) and a green-cornered noisy one (two parts).
        Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        byte[] noise = ImageDownloadTest.noisePng(80, 80);
        Bitmap noisy = android.graphics.BitmapFactory.decodeByteArray(noise, 0, noise.length).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(noisy).drawRect(0, 0, 40, 40, paint(Color.GREEN));
        byte[] green = png(noisy);
        int request = gateway.await(login, "packet type=232");
        sendParts(gateway, 5101, png(wide));
        sendParts(gateway, 5102, green);
        assertTrue(request > login);

        GatewayHarness.awaitTrue("both images shown", () -> shownImages(manager) == 2);
        Bitmap shown = ScreenShownTest.draw(manager.rendererView, "image-screen.png");
        assertEquals("the red image, fitted 100x50 in its box's middle", Color.RED, shown.getPixel(70, 130));
        assertTrue("above the fitted red image", shown.getPixel(70, 90) != Color.RED);
        assertEquals("the green corner of the image stretched over its box", Color.GREEN, shown.getPixel(200, 120));
        assertTrue("two parts", green.length > 14000);

        ScreenShownTest.sendVia(gateway, "screen 31 show y=100 h=100\n  divider 1 x=0 y=0 w=150 h=60 top=FF0000FF/60\nend",
                () -> manager.getCurrentScreenId() == 31);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("the images under a partial screen", 2, shownImages(manager));
        Bitmap covered = ScreenShownTest.draw(manager.rendererView, "image-under-partial.png");
        assertEquals("the partial screen's bar over the red image", Color.BLUE, covered.getPixel(70, 115));
        assertEquals("the green corner beside the bar", Color.GREEN, covered.getPixel(200, 120));
    }

    /** The image's parts of 14000 bytes as the gateway's packets 158, through the stand-in. */
    private static void sendParts(GatewayHarness gateway, long id, byte[] png) throws InterruptedException {
        for (int part = 0; part * 14000 < png.length; part++) {
            byte[] slice = Arrays.copyOfRange(png, part * 14000, Math.min(png.length, part * 14000 + 14000));
            gateway.standIn.command("158 " + String.format("%016x%04x%04x%08x%08x00", id, 2, part, png.length,
                    slice.length) + SessionDriver.hex(slice));
        }
    }

    private static int shownImages(AndroidWindowManager manager) {
        int count = 0;
        for (int i = 0; i < manager.rendererView.getChildCount(); i++) {
            if (manager.rendererView.getChildAt(i) instanceof ComponentHost) {
                ComponentHost host = (ComponentHost) manager.rendererView.getChildAt(i);
                LithoAnimatedDrawable drawable = (LithoAnimatedDrawable) host.getImageContent().getDrawables().get(0);
                count += drawable.getDrawable() != null && host.getWidth() > 0 ? 1 : 0;
            }
        }
        return count;
    }

    private static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
