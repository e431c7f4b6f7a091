package app.core;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start with sampling on (gate 1785): a screen change begins the interaction
 * marker, and the gateway's command 218 collects its samples as packet 255.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerSamplesTest {
    @Test
    public void aScreenChangeMarkerReachesTheGatewayAsSamples() throws Exception {
        ExperimentGate.INSTANCE.set(1785, "1");
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        SessionDriver.session();

        // A tap that opens screen 7 from screen 3, as the screens submit it.
        assertTrue(AppContext.packetSender.submitScreenUpdate(3, 7, 0, 0, new ArrayList<>(), new IntList(), false,
                new ArrayList<>(), false, 0, 42, true));
        gateway.await(0, "packet type=2 ");
        assertTrue(AppContext.getConnection().isMarkerActive(InteractionMarker.markerId));

        assertTrue(SessionDriver.command(218, "0009"));
        String payload = SessionDriver.payload(gateway, gateway.await(0, "packet type=255 "));
        String marker = String.format("%08x", InteractionMarker.markerId);
        assertTrue(payload, payload.contains(marker) && payload.contains(hexOf("START")));
        assertTrue(payload, payload.contains(hexOf("ANNOTATE") + SessionDriver.str16("requested_screen_id") + SessionDriver.str16("7")));

        // Asked again, the samples already sent are not repeated.
        assertTrue(SessionDriver.command(218, "0009"));
        String again = SessionDriver.payload(gateway, gateway.await(gateway.await(0, "packet type=255 ") + 1, "packet type=255 "));
        assertTrue(again, !again.contains(hexOf("START")));
    }

    private static String hexOf(String text) {
        return SessionDriver.hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
