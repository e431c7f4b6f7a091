package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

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

/**
 * The cold-start balance check from the app's start: the free endpoint answers and the paid one
 * redirects (zero balance), so the plan becomes FREE and the session, first connected to the paid
 * address, moves to the free address's gateway and logs in there.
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
        GatewayHarness paidGateway = new GatewayHarness();
        GatewayHarness freeGateway = new GatewayHarness();
        Config2.putString("tcp_server_addresses", "127.0.0.1");
        Config2.putString("tcp_server_ports", Integer.toString(freeGateway.port));
        try {
            paidGateway.launchApp();
            paidGateway.await(paidGateway.await(0, "client connected"), "packet type=0 ");
            assertEquals("only its listening line", 1, freeGateway.lines.size());
            // No advertising-id service on this device, so the startup feature that reads it
            // finds none (the shadow would hand it a null binder).
            Shadows.shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            Intent init = Shadows.shadowOf(app).getNextStartedService();
            Robolectric.buildService(AppInitService.class, init).create().startCommand(0, 1);

            freeGateway.await(freeGateway.await(0, "client connected"), "packet type=0 ");
            ConnectorHost host = AppContext.loginSession.mTransportClient;
            ZeroBalanceController controller = host.serverSelector.balanceController;
            assertEquals(PlanType.FREE, controller.policyState.currentPlan);
            assertEquals(PlanType.FREE, controller.policyState.store.poolTypes.get(VipPoolState.getCarrierKey()));
            assertEquals(freeGateway.port, controller.cacheStore.lastUpdate.endpoint.port);
            assertEquals(freeGateway.port, host.connector.target.current().port);
            assertEquals(1, controller.sessionTracker.checks);
        } finally {
            http.stop(0);
            paidGateway.standIn.close();
            freeGateway.standIn.close();
        }
    }
}
