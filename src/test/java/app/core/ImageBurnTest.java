package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.litf.MainActivity;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Job 5: a burn command (session command 161, carried by the screen's command 155) draws the
 * stickers of the shown screen, on it and in boxes, into a photo the gateway sent, saves the photo as a file and runs
 * the success command (a submit to screen 0x33); a photo the app does not have runs the failure
 * command (to screen 0x34) and writes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBurnTest {
    @Test
    public void aBurnCommandDrawsTheStickerIntoThePhotoAndReplies() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        MainActivity activity = gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 40 show",
                "  image 2 x=100 y=100 w=60 h=60 image=6202",
                "  image 5 x=200 y=100 w=60 h=60 image=6202",
                "  box 6 x=0 y=180 w=150 h=100",
                "    image 7 x=20 y=10 w=60 h=60 image=6202",
                "  box 8 x=160 y=180 w=150 h=100",
                "    image 9 x=20 y=10 w=60 h=60 image=6202",
                "  button 3 x=0 y=300 w=150 h=80 action=1",
                "  button 4 x=160 y=300 w=150 h=80 action=2",
                "  command 1 155 a1" + burn(6201, 7001, "2,5,7,9"),
                "  command 2 155 a1" + burn(6209, 7002, "2"),
                "end"), () -> manager.getCurrentScreenId() == 40);
        // The photo (blue, the renderer view's size) and the sticker (red), as packets 158.
        Bitmap photo = Bitmap.createBitmap(manager.rendererView.getWidth(), manager.rendererView.getHeight(),
                Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Bitmap sticker = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        send(gateway, 6201, ImageScreenTest.png(photo));
        send(gateway, 6202, ImageScreenTest.png(sticker));
        View[] host = new View[10];
        GatewayHarness.awaitTrue("the stickers shown", () -> {
            for (int id : new int[] {2, 5, 7, 9}) {
                BaseProps image = manager.getCurrentScreen().findComponent((short) id);
                host[id] = manager.rendererView.findViewWithTag(String.valueOf(image.getNativeId()));
                if (host[id] == null || host[id].getWidth() == 0) {
                    return false;
                }
            }
            return AppContext.instance.callSession.imageCache.getCachedImage(6201, true) != null;
        });

        tap(activity, 20, 340);
        int success = gateway.await(0, "packet type=83 ");
        assertTrue(SessionDriver.payload(gateway, success), SessionDriver.payload(gateway, success)
                .startsWith("  payload 0000002800000033"));
        // The media store entry has no writable file here, so the code saves again in its own folder.
        String path = AppContext.runtime.burnRecords.getPath(7001);
        assertTrue(path, path.contains("/unityueg/"));
        byte[] jpeg = Files.readAllBytes(Paths.get(path));
        Bitmap burned = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(photo.getWidth(), burned.getWidth());
        for (int id : new int[] {2, 5, 7, 9}) {
            int red = burned.getPixel(host[id].getLeft() + 30, host[id].getTop() + 30);
            assertTrue(id + ": " + Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60);
        }
        int blue = burned.getPixel(host[2].getLeft() + 30, host[2].getTop() + 120);
        assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60);

        tap(activity, 200, 340);
        int failure = gateway.await(success + 1, "packet type=83 ");
        assertTrue(SessionDriver.payload(gateway, failure).startsWith("  payload 0000002800000034"));
        assertNull(AppContext.runtime.burnRecords.getPath(7002));
        gateway.standIn.close();
    }

    /**
     * Command 161's arguments: the photo, the burn record, no string, the success, failure and
     * nothing-to-burn commands (focus-only submits of resource 0x51 to screens 0x33, 0x34, 0x35),
     * the stickers' component ids, no image path.
     */
    private static String burn(long photo, long record, String stickers) {
        return String.format("%016x%016x", photo, record) + "00"
                + "02" + "09" + "000000510000003304"
                + "02" + "09" + "000000510000003404"
                + SessionDriver.strv(stickers)
                + "02" + "09" + "000000510000003504"
                + "00";
    }

    private static void send(GatewayHarness gateway, long id, byte[] png) throws InterruptedException {
        gateway.standIn.command("158 " + String.format("%016x%04x%04x%08x%08x00", id, 2, 0, png.length, png.length)
                + SessionDriver.hex(png));
    }

    private static void tap(MainActivity activity, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
