package app.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The app's storage is measured and reported as JSON, and the gateway's clear-cache command
 * (session command 113, carried by screen command 155) empties the cache folders it names.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void storageIsReportedAndTheClearCommandEmptiesCacheFolders() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        File cache = app.getCacheDir();
        File images = write(new File(cache, "images/a.jpg"), 3000);
        File video = write(new File(cache, "video/b.mp4"), 5000);
        File loose = write(new File(cache, "loose.bin"), 700);
        write(new File(app.getFilesDir(), "kept.bin"), 1100);

        String report = report(app);
        assertTrue(report, report.contains("\"size\":8700,\"sub_dirs\":{"));
        assertTrue(report, report.contains("\"images\":3000"));
        assertTrue(report, report.contains("\"video\":5000"));
        assertTrue(report, report.contains("\"name\":\"files\",\"path\":\"" + app.getFilesDir().getCanonicalPath() + "\",\"size\":1100"));

        clear("images");
        waitFor(() -> !images.exists());
        assertTrue(video.exists());
        assertTrue(loose.exists());
        clear();
        waitFor(() -> cache.listFiles().length == 0);
        assertTrue(report(app).contains("\"images\":0"));
        assertTrue(new File(app.getFilesDir(), "kept.bin").exists());
    }

    private static String report(Application app) {
        return new CacheManager(app, AppContext.instance.callSession.getConfig(), 3, 10).getStorageReport().toString();
    }

    private static void clear(String... folders) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(113);
        out.writeInt(folders.length);
        for (String folder : folders) {
            byte[] name = folder.getBytes(StandardCharsets.UTF_8);
            out.writeShort(name.length);
            out.write(name);
        }
        assertTrue(PacketSender.handleRemotePayload(new RemotePayload(new ByteArrayBuffer(bytes.toByteArray())),
                AppContext.packetSender.session.id));
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
