package com.facebook.litf.net;

import app.core.ConnectTarget;

/**
 * The connector that keeps the app's TCP connection to the gateway; target holds the endpoint it
 * connects to, which a gateway redirect reconnects to as well.
 */
public final class TcpGatewayConnector {
    /** The endpoint in use, set when the connector picks one. */
    public static final class Target {
        public volatile ConnectTarget value;

        public ConnectTarget current() {
            return value;
        }
    }

    public final Target target = new Target();
}
