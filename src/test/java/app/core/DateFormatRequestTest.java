package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Message 230 from the gateway asks for the date in a pattern; the session answers with 231. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatRequestTest {
    @Test
    public void dateFormatRequestIsAnsweredWithTheFormattedDate() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        // request id 7, pattern "yyyy", no 12/24-hour adjustment
        gateway.standIn.command("230 00000007 0004 79797979 00");
        int answer = gateway.await(0, "packet type=231 ");
        String year = String.format("%04d", Calendar.getInstance().get(Calendar.YEAR));
        StringBuilder hex = new StringBuilder();
        for (char c : year.toCharArray()) {
            hex.append(Integer.toHexString(c));
        }
        assertEquals("  payload 000000070004" + hex + "00", SessionDriver.payload(gateway, answer));
    }
}
