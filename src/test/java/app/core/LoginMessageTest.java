package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: the first packet on the connection is the login message buildLoginMessage writes, framed
 * as Packet writes it; the stand-in decodes every field, in order, to the last byte.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMessageTest {
    @Test
    public void firstPacketIsTheLoginMessage() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        int connected = gateway.await(0, "client connected");
        int first = gateway.await(connected, "packet type=");
        assertTrue(gateway.line(first), gateway.line(first).startsWith("packet type=0 "));
        int end = gateway.await(first, "browserAvailable = ");
        String fields = String.join("\n", gateway.lines.subList(first, end + 1));
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        for (String field : new String[] {"versionCode = 215453591", "clientId = -1",
                "screenWidth = " + metrics.widthPixels, "screenHeight = " + metrics.heightPixels,
                "appVersionCode = 215453591", "protocolVersion = 11", "appVersion = 212.0.0.6.106",
                "densityDpi = " + metrics.densityDpi, "osApiLevel = " + android.os.Build.VERSION.SDK_INT,
                "locale[0] = en-US", "loginSequence = 0"}) {
            assertTrue(field + " in\n" + fields, fields.contains("  " + field + "\n"));
        }
        assertTrue(fields, !fields.contains("trailingBytes") && !fields.contains("ends early"));
        assertEquals(1, LoginSequence.INSTANCE.counter.get());
    }
}
