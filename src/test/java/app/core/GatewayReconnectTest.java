package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 4: with the gateway down each connect is refused (close reason 2) and tried again after a
 * growing backoff (1 s, 3 s, 5 s ...); once the gateway is back the app connects and logs in;
 * when the gateway closes the socket the app connects again, with a new login message. Times
 * are checked as lower bounds only, as a loaded machine makes each step later, never earlier.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayReconnectTest {
    @Test
    public void refusedAndClosedConnectionsAreRetriedWithBackoff() throws Exception {
        GatewayHarness.timeLogs();
        GatewayHarness gateway = new GatewayHarness();
        gateway.standIn.close();
        gateway.launchApp();
        ConnectorHost host = AppContext.loginSession.mTransportClient;
        GatewayHarness.awaitTrue("two refused connects", () -> host.reconnectBackoff.attempt >= 2);
        gateway.restart();
        // the next try waits out the backoff reached so far, 30 s at most
        int login = gateway.await(gateway.await(0, "client connected", 50000), "loginSequence = ");
        GatewayHarness.awaitTrue("backoff reset", () -> host.getStatus() == ConnectorHost.STATUS_CONNECTED
                && host.reconnectBackoff.attempt == 0);
        List<Long> opened = GatewayHarness.logTimes("ErrorReporter", "soft error 5:64 Opening connection");
        List<Long> refused = GatewayHarness.logTimes("ErrorReporter", "soft error 5:40 Connection refused");
        assertTrue(refused.toString(), refused.size() >= 2);
        assertEquals(refused.size() + 1, opened.size());
        assertEquals(refused.size(), GatewayHarness.logTimes("ChannelBase", "gateway_connection_closed_2 ").size());
        for (int i = 0; i < refused.size(); i++) {
            long waited = opened.get(i + 1) - refused.get(i);
            assertTrue("try " + (i + 2) + " after " + waited + " ms", waited >= Math.min(1000 + 2000L * i, 30000));
        }

        long closed = System.currentTimeMillis();
        gateway.standIn.command("close");
        int again = gateway.await(login + 1, "client connected");
        long reconnectedAfter = System.currentTimeMillis() - closed;
        assertTrue("reconnected after " + reconnectedAfter + " ms", reconnectedAfter >= 900);
        int secondLogin = gateway.await(again, "loginSequence = ");
        assertEquals(gateway.line(login).replaceAll("\\d+", "N"), gateway.line(secondLogin).replaceAll("\\d+", "N"));
        assertTrue(gateway.line(secondLogin), !gateway.line(secondLogin).equals(gateway.line(login)));
    }

}
