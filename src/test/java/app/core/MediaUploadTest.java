package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.service.MediaUploadService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Job: a video picked for command 57 goes to the gateway as header 59 (of a video) and chunks 60,
 * the rest when the gateway asks (62); a cancelled upload sends 61 and no more chunks.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadTest {
    @Test
    public void pickedVideoReachesTheGatewayInChunksAndACancelledOneStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaTestSupport.installMediaStore();
        byte[] video = new byte[100_000];
        new Random(7).nextBytes(video);
        Uri item = MediaTestSupport.addItem(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 31, 1000, "video/mp4", video);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "Pick";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"), gallery);
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");

        // 100000 bytes: the header names the length; four 16 KB chunks, then three more on request.
        int header = pick(gateway, item, 500, 0);
        String payload = SessionDriver.payload(gateway, header);
        String id = payload.substring(10, 14);
        assertEquals("000186a0", payload.substring(14, 22));
        // The type the header names is the picked item's, "video/mp4" (its file has no extension).
        assertEquals("0009766964656f2f6d7034", payload.substring(38));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        int line = chunks(gateway, header, id, 4, sent);
        gateway.standIn.command("62 " + id + "03 4000");
        chunks(gateway, line, id, 3, sent);
        assertArrayEquals(video, sent.toByteArray());
        Intent service;
        do {
            service = Shadows.shadowOf(app).getNextStartedService();
        } while (!MediaUploadService.class.getName().equals(service.getComponent().getClassName()));

        // A second upload, cancelled after its first chunks.
        int second = pick(gateway, item, 501, line);
        String id2 = SessionDriver.payload(gateway, second).substring(10, 14);
        assertNotEquals(id, id2);
        chunks(gateway, second, id2, 4, new ByteArrayOutputStream());
        UploadStore store = AppContext.instance.callSession.uploadStore;
        synchronized (store) {
            store.cancelSend((short) Integer.parseInt(id2, 16), "user");
        }
        int cancel = gateway.await(second, "packet type=61 ");
        assertTrue(SessionDriver.payload(gateway, cancel).startsWith("  payload " + id2));
        gateway.standIn.command("62 " + id2 + "01 4000");
        gateway.standIn.command("230 00000001 0001 79 00");
        int after = gateway.await(cancel, "packet type=231 ");
        for (int i = cancel; i < after; i++) {
            assertEquals(-1, gateway.line(i).indexOf("packet type=60 "));
        }
    }

    /** Command 57 for a video under uploadId, the gallery's answer item; the header's line. */
    private static int pick(GatewayHarness gateway, Uri item, long uploadId, int from) {
        MScreen screen = AppContext.instance.windowManager.getCurrentScreen();
        byte[] arg = ByteBuffer.allocate(15).putLong(uploadId).putShort((short) 1).putShort((short) 2)
                .putShort((short) 3).put((byte) 1).array();
        assertTrue(screen.executeCommand(57, arg, null, null, screen.screenId));
        Activity main = (Activity) AppContext.instance.activityHost;
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        Shadows.shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(item));
        return gateway.await(from, "packet type=59 ");
    }

    /** Reads count chunks of upload id after line into sent; the last chunk's line. */
    private static int chunks(GatewayHarness gateway, int line, String id, int count, ByteArrayOutputStream sent) {
        for (int i = 0; i < count; i++) {
            line = gateway.await(line + 1, "packet type=60 ");
            String payload = SessionDriver.payload(gateway, line);
            assertTrue(payload.startsWith("  payload " + id));
            sent.writeBytes(SessionDriver.unhex(payload.substring(14)));
        }
        return line;
    }
}
