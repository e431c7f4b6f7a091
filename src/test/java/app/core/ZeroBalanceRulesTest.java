package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The pairing of the free and paid answers when one endpoint does not answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZeroBalanceRulesTest {
    private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void aSilentPaidSideStaysOpenAndTheStoredPlanHolds() throws Exception {
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        AppContextHolder.contextProvider = new AppContextProvider(AppContextHolder.application);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/free", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        // Takes the connection into its backlog and never answers.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Config2.putString("zbd_free_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/free");
        Config2.putString("zbd_paid_url", "http://127.0.0.1:" + silent.getLocalPort() + "/paid");
        Config2.putBoolean("zbd_enabled", true);
        try {
            PolicyState policy = new PolicyState(new VipPoolState());
            String carrier = VipPoolState.getCarrierKey();
            policy.store.poolTypes.put(carrier, PlanType.PAID);
            ZeroRequestState request = new ZeroRequestState(new ZeroRequestScheduler(Runnable::run));
            ZeroStateController controller = new ZeroStateController(new SessionHolder(AppContext.zeroSink), request, policy);
            List<Object> results = Collections.synchronizedList(new ArrayList<>());

            assertTrue(controller.requestBalance(results::add, (byte) 4));
            await("the free answer", () -> request.freeResponseCode == 200);
            assertEquals(-1, request.paidResponseCode);
            assertTrue(results.isEmpty());
            // A check asked for meanwhile goes on with the stored plan.
            assertTrue(controller.requestBalance(results::add, (byte) 4));
            assertEquals(1, results.size());
            assertSame(ZeroCheckResult.EMPTY, results.get(0));

            // The paid side's connection ends without an answer: the check cannot tell, so no
            // fallback to free follows and the carrier's plan stays PAID.
            silent.close();
            await("the check's end", () -> results.size() == 2);
            assertSame(ZeroCheckResult.EMPTY, results.get(1));
            assertEquals(PlanType.PAID, policy.store.poolTypes.get(carrier));
            assertFalse(policy.stickyState.fallbackAttempted);
            assertFalse(request.inFlight);
            assertEquals(-1, request.freeResponseCode);
        } finally {
            http.stop(0);
            silent.close();
        }
    }
}
