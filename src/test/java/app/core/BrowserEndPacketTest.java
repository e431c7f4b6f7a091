package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.iabeventlogging.model.IABWebviewEndEvent;
import com.facebook.litf.browser.BrowserLiteCallbackService;
import com.facebook.litf.browser.BrowserLiteCallbackService$BrowserLiteCallbackImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The in-app browser's web view end, tagged with a logging id, goes to the gateway as packet 249. */
@RunWith(RobolectricTestRunner.class)
public class BrowserEndPacketTest {
    @Test
    public void webViewEndReachesTheGateway() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        SessionDriver.session();
        BrowserLiteCallbackService$BrowserLiteCallbackImpl callback = new BrowserLiteCallbackService$BrowserLiteCallbackImpl(
                Robolectric.buildService(BrowserLiteCallbackService.class).create().get());
        Bundle tagged = new Bundle();
        tagged.putShort("iabEventLoggingId", (short) 7);
        callback.logIabEvent(new IABWebviewEndEvent(16L, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 3,
                Collections.singletonList(Arrays.asList(20L, 21L))), tagged);

        int packet = gateway.await(0, "packet type=249 ");
        // Kind, id, time, seven timings, four counts, one pair.
        assertTrue(gateway.line(packet), gateway.line(packet).contains("payload=99"));
        String payload = SessionDriver.payload(gateway, packet).substring("  payload ".length());
        assertEquals("03" + "0007" + String.format("%016x", 16L) + String.format("%016x", 1L), payload.substring(0, 38));
        assertTrue(payload.endsWith(String.format("%08x%016x%016x", 11, 20L, 21L)));
    }
}
