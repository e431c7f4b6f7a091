/*
 * Chooses the host, port and optional route for the server connection. A base endpoint comes from
 * reader slots 5 and 6, or from Config2's paid keys. When a balance controller is set, the plan is
 * the holder's override, or else the type stored for the carrier key, or else FREE. Any plan other
 * than PAID rebuilds the endpoint from the pool config, indexed by the plan's code. Every host and
 * port passes through test-run overrides.
 */
package app.core;

import com.facebook.litf.testing.TestRun;

public final class ZeroServerSelector {

    public final PropertiesReader config;

    /**
     * It is volatile so a controller set on another thread is seen. createEndpoint reads it once
     * into a local, so one call uses a single controller.
     */
    public volatile ZeroBalanceController balanceController = null;

    public ZeroServerSelector(PropertiesReader reader) {
        this.config = reader;
    }

    /**
     * Uses the test-run port or, when that is unset, the paid test port; two different set values
     * throw AssertionError. The test port applies only when a test is running or a local test
     * server is configured. For example, with the port unset, the paid port 9000 and a test
     * running, this returns 9000; with neither condition it returns defaultPort.
     */
    public static int getServerPort(int defaultPort) {
        Integer port = TestRun.getIntProperty("facebook.lite.ServerPort", null);
        Integer paidPort = TestRun.getIntProperty("facebook.lite.ServerPaidPort", null);
        if (port != null && paidPort != null && !port.equals(paidPort)) {
            throw new AssertionError("Listening on different ports by IP pool type is no longer supported");
        }
        if (port == null) {
            port = paidPort;
        }
        return (port == null || !(TestRun.isRunning() || LocalServerFinder.isTestServerConfigured())) ? defaultPort : port.intValue();
    }

    /**
     * The two property checks together return the test host property whenever it is set. Otherwise
     * it returns the local server when one should be used, and failing that the rewritten given
     * address.
     */
    public static String getServerHost(String address) {
        String host = TestRun.getProperty("facebook.lite.ServerHost");
        if (TestRun.isRunning() && host != null) {
            return host;
        }
        Preconditions.checkState(true);
        String host2 = TestRun.getProperty("facebook.lite.ServerHost");
        if (!TestRun.isRunning() && host2 != null) {
            return host2;
        }
        if (TestRun.useLocalServer()) {
            return LocalServerFinder.findLocalServer();
        }
        return LocalServerFinder.INSTANCE.rewriteAddress(address);
    }

    public final ConnectTarget createEndpoint() {
        Object endpoint;
        String host;
        int port;
        String[] addresses = config.getStringArray(5);
        int[] configPorts = config.getIntArray(6);
        // With no reader addresses, the first paid address and port from Config2 form the base
        // endpoint. Otherwise the first reader address and port do.
        if (addresses == null) {
            endpoint = new ConnectTarget(Config2.getStringArray("tcp_server_addresses_paid")[0], Config2.getIntArray("tcp_server_ports_paid")[0]);
        } else {
            endpoint = new ConnectTarget(addresses[0], configPorts[0]);
        }
        host = getServerHost(((ConnectTarget) endpoint).host);
        port = getServerPort(((ConnectTarget) endpoint).port);
        final ZeroBalanceController controller = balanceController;
        if (controller != null) {
            // A carrier with no stored type counts as FREE.
            VipPoolState vipPoolState = controller.policyState.store;
            String carrierKey = VipPoolState.getCarrierKey();
            PlanType planType = (PlanType) vipPoolState.poolTypes.get(carrierKey);
            if (planType == null) {
                planType = PlanType.FREE;
            }
            IpPoolHolder ipPoolHolder = controller.planHolder;
            // A non-null holder override takes precedence over the stored type. ZeroStateCallback
            // sets it only while it builds an endpoint.
            PlanType planType2 = ipPoolHolder.poolTypeOverride;
            if (planType2 == null) {
                planType2 = planType;
            }
            // PAID keeps the base endpoint chosen above.
            if (planType2 != PlanType.PAID) {
                IpPoolConfig ipPoolConfig = ipPoolHolder.poolWrapper.config;
                String[] addresses1 = ipPoolConfig.addresses;
                int[] ports = ipPoolConfig.ports;
                int code = planType2.code;
                String[] addresses2 = addresses1;

                if (addresses2 == null) {
                    String[] poolAddresses;
                    int[] poolPorts;
                    // Without pool addresses, ordinal 0 reads the unsuffixed Config2 keys and
                    // ordinal 1 the paid keys. Any other ordinal throws
                    // UnsupportedOperationException.
                    switch (planType2.ordinal()) {
                        case 0:
                            poolAddresses = Config2.getStringArray("tcp_server_addresses");
                            poolPorts = Config2.getIntArray("tcp_server_ports");
                            break;
                        case 1:
                            poolAddresses = Config2.getStringArray("tcp_server_addresses_paid");
                            poolPorts = Config2.getIntArray("tcp_server_ports_paid");
                            break;
                        default:
                            throw new UnsupportedOperationException("Invalid ip pool type: " + planType2);
                    }
                    endpoint = new ConnectTarget(poolAddresses[0], poolPorts[0]);
                } else {
                    // The plan's code indexes both arrays. For example, code 1 picks addresses[1]
                    // and ports[1].
                    endpoint = new ConnectTarget(addresses2[code], ports[code]);
                }
                host = getServerHost(((ConnectTarget) endpoint).host);
                port = getServerPort(((ConnectTarget) endpoint).port);
            }
            // A route is set only during a test run with a host property: the endpoint's own route
            // if present, otherwise the plan's pool. Without a controller, the route is always
            // null.
            return new ConnectTarget(host, port, (TestRun.isRunning() && TestRun.getProperty("facebook.lite.ServerHost") != null) ? (((ConnectTarget) endpoint).route != null ? ((ConnectTarget) endpoint).route : planType2.pool) : null);
        }
        return new ConnectTarget(host, port, null);
    }
}
