package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.facebook.litf.net.TcpGatewayConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import javax.net.ssl.SSLSocket;

/**
 * Job 1: after the start the session connects, over a plain socket, to the gateway the settings
 * name; with gate 1143 its login logs the font cache CRC (cache sync) on the analytics thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayConnectTest {
    @Test
    public void launchConnectsToTheGatewayInTheSettings() throws Exception {
        ExperimentGate.INSTANCE.set(1143, "1");
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "client connected from /127.0.0.1");
        LoginSession session = AppContext.loginSession;
        GatewayHarness.awaitTrue("connected status", () -> session.isConnected());
        TcpGatewayConnector connector = session.mTransportClient.connector;
        assertEquals(TcpGatewayConnector.STATE_CONNECTED, connector.getConnectionState());
        Socket socket = ((SocketConnection) connector.activeConnection.get().socket).socket;
        assertFalse(socket instanceof SSLSocket);
        assertEquals(gateway.port, socket.getPort());
        assertEquals("127.0.0.1", socket.getInetAddress().getHostAddress());
        assertEquals(ConnectorHost.STATUS_CONNECTED, session.mTransportClient.getStatus());
        GatewayHarness.awaitTrue("cache sync logged", () -> Analytics2.takePending().stream()
                .anyMatch(e -> "fblite_cache_sync".equals(e.name) && e.extras.get("cached_crc").equals(-1)));
    }
}
