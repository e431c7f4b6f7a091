package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.litf.deviceid.FbLitePhoneIdStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Command 147 shares the device's phone id: stored once, sent as 204, the same id each time. */
@RunWith(RobolectricTestRunner.class)
public class PhoneIdCommandTest {
    @Test
    public void phoneIdIsStoredAndSentTheSameEachTime() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        assertTrue(SessionDriver.command(147, ""));
        int first = gateway.await(0, "packet type=204 ");
        String id = FbLitePhoneIdStore.loadSecureDeviceId().deviceId;
        assertEquals("  payload " + SessionDriver.str16(id), SessionDriver.payload(gateway, first));
        assertTrue(SessionDriver.command(147, ""));
        int second = gateway.await(first + 1, "packet type=204 ");
        assertEquals(SessionDriver.payload(gateway, first), SessionDriver.payload(gateway, second));
    }
}
