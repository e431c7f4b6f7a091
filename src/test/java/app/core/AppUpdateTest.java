package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** Job: an update the gateway offers (message 136) is downloaded, checked and handed to the system installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void anOfferedUpdateIsDownloadedAndTheInstallerCanReadIt() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 1, 2};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk";
        // package, version 2, url, version name, no hash, size, source, not Wi-Fi only, auto install
        gateway.standIn.command("136 " + SessionDriver.str16(app.getPackageName()) + "00000002" + SessionDriver.str16(url)
                + SessionDriver.str16("2.0") + SessionDriver.str16("") + String.format("%016x", apk.length)
                + SessionDriver.str16("test") + "00" + "01");

        Intent[] install = new Intent[1];
        GatewayHarness.awaitTrue("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A content uri the installer is allowed to read, with the downloaded file behind it.
        assertEquals("content", install[0].getData().getScheme());
        try (Cursor file = app.getContentResolver().query(install[0].getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(apk.length, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        server.stop(0);
    }
}
