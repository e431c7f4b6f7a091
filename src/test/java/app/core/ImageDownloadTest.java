package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An image the app asks for arrives from the gateway in parts (message 158), is put together in
 * the memory cache, decoded for the fetcher's callback and saved to the disk cache; once gone
 * from memory it comes back from disk without a new request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloadTest {
    private static final long IMAGE = 0x1234567L;
    private static final long CUT = 0x7654321L;

    @Test
    public void imageArrivesInPartsIsCachedOnDiskAndReadBack() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        CallSession session = AppContext.instance.callSession;
        byte[] png = noisePng(80, 80);
        assertTrue("two parts of 14000 bytes at most", png.length > 14000 && png.length <= 28000);

        AtomicReference<byte[]> got = new AtomicReference<>();
        ImageFetcher.fetch(session, IMAGE, (data, reason, error) -> got.set(data));
        waitFor(() -> RequestState.pending.containsKey(IMAGE));
        part(IMAGE, 0, png);
        assertNull("half an image is not handed out", got.get());
        part(IMAGE, 1, png);
        waitFor(() -> got.get() != null);
        assertArrayEquals(png, Arrays.copyOf(got.get(), png.length));
        Bitmap shown = BitmapFactory.decodeByteArray(got.get(), 0, png.length);
        assertEquals(80, shown.getWidth());
        assertTrue(RequestState.completed.containsKey(IMAGE));

        File saved = new File(new File(AppContext.instance.getImageStore(), "disk"), IMAGE + ".0");
        waitFor(saved::exists);
        assertEquals(png.length + 1, saved.length());

        // Gone from memory: the next fetch reads the disk cache and asks the gateway for nothing.
        session.imageCache.reset();
        RequestState.completed.clear();
        AtomicReference<byte[]> again = new AtomicReference<>();
        ImageFetcher.fetch(session, IMAGE, (data, reason, error) -> again.set(data));
        waitFor(() -> again.get() != null);
        assertArrayEquals(png, Arrays.copyOf(again.get(), png.length));
        assertTrue(!RequestState.pending.containsKey(IMAGE));

        // A download that stops after its first part stays incomplete and is never handed out;
        // a part that lies beyond the image's size is refused.
        AtomicReference<String> cutResult = new AtomicReference<>("none");
        ImageFetcher.fetch(session, CUT, (data, reason, error) -> cutResult.set(reason));
        waitFor(() -> RequestState.pending.containsKey(CUT));
        part(CUT, 0, png);
        Packet beyond = partPacket(CUT, 5, png.length, new byte[10]);
        AppContext.loginSession.onItem(beyond);
        idle(300);
        assertEquals("none", cutResult.get());
        assertNull(session.imageCache.getCachedImage(CUT, false));
        assertNotNull(ScreenImageCache.getEntry(session.imageCache, 1, CUT));
    }

    static byte[] noisePng(int width, int height) {
        Random random = new Random(width * 31 + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Part number of image (14000 bytes a part), as the gateway sends it, through the app's receive path. */
    private static void part(long image, int number, byte[] bytes) {
        int offset = number * 14000;
        byte[] slice = Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + 14000));
        AppContext.loginSession.onItem(partPacket(image, number, bytes.length, slice));
        idle(50);
    }

    private static Packet partPacket(long image, int number, int total, byte[] slice) {
        PacketWriter packet = new PacketWriter(158);
        packet.putLong(image);
        packet.putShort((short) 2);
        packet.putShort((short) number);
        packet.putInt(total);
        packet.putInt(slice.length);
        packet.putByte((byte) 0);
        packet.putBytes(slice);
        packet.finish();
        return packet;
    }

    private static void idle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
