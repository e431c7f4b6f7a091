package app.core;

import com.facebook.litf.net.LiteSocketException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * A {@link ConnectedSocket} over a plain or SSL java.net.Socket, remembering the target it was
 * opened for.
 */
public final class SocketConnection implements ConnectedSocket {
    public final ConnectTarget target;
    public final Socket socket;

    public SocketConnection(ConnectTarget target, Socket socket) {
        this.target = target;
        this.socket = socket;
    }

    /**
     * A stream that cannot be had (closed or unconnected socket) throws its IOException
     * undeclared, as the socket factory passes its own on, so that the connector's stream setup
     * catches it and ends the attempt.
     */
    @Override
    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw SocketConnection.<RuntimeException>undeclared(e);
        }
    }

    @Override
    public OutputStream getOutputStream() {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw SocketConnection.<RuntimeException>undeclared(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException undeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public boolean isConnected() {
        return socket.isConnected();
    }

    @Override
    public ConnectTarget getUnresolvedAddress() {
        return target;
    }

    /** null while the socket is not connected. */
    @Override
    public String getRemoteSocketAddress() {
        SocketAddress address = socket.getRemoteSocketAddress();
        return address == null ? null : address.toString();
    }

    @Override
    public boolean isClosed() {
        return socket.isClosed();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws LiteSocketException {
        try {
            socket.setTcpNoDelay(on);
        } catch (SocketException e) {
            throw new LiteSocketException("setTcpNoDelay failed", e);
        }
    }

    @Override
    public void setKeepAlive(boolean on) throws LiteSocketException {
        try {
            socket.setKeepAlive(on);
        } catch (SocketException e) {
            throw new LiteSocketException("setKeepAlive failed", e);
        }
    }

    @Override
    public String getEarlyDataType() {
        return "NOT_FIZZ_SOCKET";
    }
}
