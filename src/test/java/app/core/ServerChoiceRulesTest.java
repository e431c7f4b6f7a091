package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The rules that pick the gateway endpoint and the socket kind (ZeroServerSelector, LocalServerFinder). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerChoiceRulesTest {
    @Before
    public void applicationContext() {
        AppContextHolder.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearTestRun() {
        System.clearProperty("facebook.lite.ServerHost");
        System.clearProperty("facebook.lite.ServerPort");
        System.clearProperty("facebook.lite.ServerPaidPort");
    }

    private static boolean tls(String host) {
        return LiteSocketFactoryImpl.isSocketEligible(
                new ConnectionInfo(new ConnectParams(new ConnectTarget(host, 8443), 1000), Collections.emptyList()));
    }

    @Test
    public void settingsNameTheEndpointAndLocalServersGetPlainSockets() {
        Config2.putString("tcp_server_addresses_paid", "10.0.2.2");
        Config2.putString("tcp_server_ports_paid", "8443,9443");
        ConnectTarget target = new ZeroServerSelector(new PropertiesStore()).createEndpoint();
        assertEquals("10.0.2.2", target.host);
        assertEquals(8443, target.port);
        assertFalse("emulator host address", tls("10.0.2.2"));
        assertFalse("route prefix stripped", tls("pool1@127.0.0.1"));
        assertTrue(tls("gateway.service.example"));
        Config2.putString("local_server_ip", "gateway.service.example");
        assertFalse("local_server_ip", tls("gateway.service.example"));
    }

    @Test
    public void testRunPropertiesOverrideHostAndPortAndDisableTls() {
        Config2.putString("tcp_server_addresses_paid", "gateway.service.example");
        Config2.putString("tcp_server_ports_paid", "8443");
        System.setProperty("facebook.lite.ServerHost", "127.0.0.1");
        System.setProperty("facebook.lite.ServerPort", "4040");
        ConnectTarget target = new ZeroServerSelector(new PropertiesStore()).createEndpoint();
        assertEquals("127.0.0.1", target.host);
        assertEquals(4040, target.port);
        assertFalse(tls("gateway.service.example"));
        System.setProperty("facebook.lite.ServerPaidPort", "4041");
        try {
            ZeroServerSelector.getServerPort(8443);
            fail("two different port properties");
        } catch (AssertionError expected) {
            assertEquals("Listening on different ports by IP pool type is no longer supported", expected.getMessage());
        }
    }
}
