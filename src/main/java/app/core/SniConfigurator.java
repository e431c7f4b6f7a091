package app.core;

import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Sets the server name (SNI) an SSL socket sends in its handshake.
 */
public final class SniConfigurator {
    public static final SniConfigurator INSTANCE = new SniConfigurator();

    public static SniConfigurator getInstance() {
        return INSTANCE;
    }

    /**
     * Only SSL sockets take a server name; a plain socket or a missing name is left as it is. A
     * name that is not a valid host name (an IP literal) is not sent.
     */
    public final void configure(Socket socket, String hostname) {
        if (!(socket instanceof SSLSocket) || hostname == null || hostname.isEmpty()) {
            return;
        }
        SSLSocket sslSocket = (SSLSocket) socket;
        SSLParameters parameters = sslSocket.getSSLParameters();
        try {
            parameters.setServerNames(Collections.singletonList(new SNIHostName(hostname)));
        } catch (IllegalArgumentException e) {
            return;
        }
        sslSocket.setSSLParameters(parameters);
    }
}
