package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.litf.service.AppInitService;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * The cold-start balance check: the free endpoint answers and the paid one redirects (zero
 * balance), so the plan becomes FREE and the gateway endpoint is the free address.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeroBalanceControllerTest {
    private static String endpoint(HttpServer server, String path, int code) {
        server.createContext(path, exchange -> {
            byte[] body = path.getBytes();
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void aBlockedPaidSideMakesThePlanFreeAndMovesTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Config2.putString("zbd_free_url", endpoint(http, "/free", 200));
        Config2.putString("zbd_paid_url", endpoint(http, "/paid", 302));
        http.start();
        Config2.putBoolean("zbd_enabled", true);
        ServerSocket freeGateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ServerSocket paidGateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Config2.putString("tcp_server_addresses", "127.0.0.1");
        Config2.putString("tcp_server_ports", Integer.toString(freeGateway.getLocalPort()));
        Config2.putString("tcp_server_addresses_paid", "127.0.0.1");
        Config2.putString("tcp_server_ports_paid", Integer.toString(paidGateway.getLocalPort()));
        try {
            Intent init = Shadows.shadowOf(app).getNextStartedService();
            // The session's transport, as its first connect makes it.
            ConnectorHost host = new ConnectorHost();
            AppContext.loginSession.mTransportClient = host;
            Robolectric.buildService(AppInitService.class, init).create().startCommand(0, 1);

            ZeroBalanceController controller = null;
            for (int i = 0; i < 200; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                controller = host.serverSelector.balanceController;
                if (controller != null && controller.policyState.currentPlan != null) {
                    break;
                }
                Thread.sleep(50);
            }
            assertEquals(PlanType.FREE, controller.policyState.currentPlan);
            assertEquals(PlanType.FREE, controller.policyState.store.poolTypes.get(VipPoolState.getCarrierKey()));
            assertEquals(freeGateway.getLocalPort(), controller.cacheStore.lastUpdate.endpoint.port);
            assertEquals(freeGateway.getLocalPort(), host.serverSelector.createEndpoint().port);
            assertEquals(1, controller.sessionTracker.checks);
        } finally {
            http.stop(0);
            freeGateway.close();
            paidGateway.close();
        }
    }
}
