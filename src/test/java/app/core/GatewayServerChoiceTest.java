package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.litf.MainActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/**
 * Job 5: in a test run the facebook.lite.ServerHost/ServerPort properties override the endpoint
 * the settings name; the connection then opens with the edge headers naming the server and route.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayServerChoiceTest {
    private static GatewayHarness gateway;

    @BeforeClass
    public static void testRunProperties() throws Exception {
        gateway = new GatewayHarness();
        System.setProperty("facebook.lite.ServerHost", "127.0.0.1");
        System.setProperty("facebook.lite.ServerPort", Integer.toString(gateway.port));
    }

    @Test
    public void testRunPropertiesPickTheGateway() throws Exception {
        int unused;
        try (ServerSocket free = new ServerSocket(0)) {
            unused = free.getLocalPort();
        }
        Config2.putString("tcp_server_addresses_paid", "localhost");
        Config2.putString("tcp_server_ports_paid", Integer.toString(unused));
        Robolectric.buildActivity(MainActivity.class).setup();
        int connected = gateway.await(0, "client connected from /127.0.0.1");
        assertEquals(connected + 1, gateway.await(connected, "edge headers:"));
        int login = gateway.await(connected, "packet type=");
        String headers = String.join("\n", gateway.lines.subList(connected + 2, login));
        assertTrue(headers, headers.contains("127.0.0.1:" + gateway.port));
        assertTrue(gateway.line(login), gateway.line(login).startsWith("packet type=0 "));
        ConnectTarget target = AppContext.loginSession.mTransportClient.connector.target.current();
        assertEquals("127.0.0.1", target.host);
        assertEquals(gateway.port, target.port);
    }
}
