package app.core;

import com.facebook.litf.net.LiteSocketException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A connected socket to the gateway, whatever kind (plain, SSL or wrapped early socket) it is.
 */
public interface ConnectedSocket {
    InputStream getInputStream();

    OutputStream getOutputStream();

    boolean isConnected();

    /** The target as it was asked for, before any address resolution. */
    ConnectTarget getUnresolvedAddress();

    String getRemoteSocketAddress();

    boolean isClosed();

    void close() throws IOException;

    void setTcpNoDelay(boolean on) throws LiteSocketException;

    void setKeepAlive(boolean on) throws LiteSocketException;

    /** Which early-data mode the socket used; sockets without one report "NOT_FIZZ_SOCKET". */
    String getEarlyDataType();
}
