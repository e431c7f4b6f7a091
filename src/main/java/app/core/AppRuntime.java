package app.core;

import com.facebook.litf.net.TcpGatewayConnector;

/**
 * Process-wide runtime services: the storage in use, CPU boosts (which go to the app's boost
 * controller; none means no boost), and, once a session is established, the gateway session's
 * id, channel and connector.
 */
public final class AppRuntime {
    private static final AppRuntime sInstance = new AppRuntime();

    public static volatile StorageInfo storage;

    /** The established session's id, or null before there is one. */
    public volatile Object sessionId;
    /** The session's connection logger. */
    public volatile ChannelBase channel;
    /** The gateway connection; its target gives the endpoint a redirect reconnects to. */
    public volatile TcpGatewayConnector connection;
    /** The object that opens gateway connections for the session (a ConnectorHost). */
    public volatile Object connectorHost;

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return sInstance;
    }

    public Object getSessionId() {
        return sessionId;
    }

    private static BoostController controller() {
        BoostController controller = AppContext.getBoostController();
        return controller != null ? controller : NoOpBoostController.INSTANCE;
    }

    public void requestBoost(int cpuBoost, int timeoutMs) {
        controller().requestBoost(cpuBoost, timeoutMs);
    }

    public void releaseBoost(int cpuBoost, int timeoutMs) {
        controller().releaseBoost(cpuBoost, timeoutMs);
    }
}
