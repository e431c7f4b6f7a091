package core;

import app.core.ChannelBase;
import app.core.ConnectedSocket;
import app.core.ConnectionInfo;
import app.core.LiteSocketFactory;
import app.core.SocketConnection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.FutureTask;

/**
 * The socket factory of test runs (property facebook.lite.UseDummySocket): plain TCP sockets
 * straight to the target, no TLS, no fizz and no early socket, so no early connection is made.
 */
public final class DummySocketFactory implements LiteSocketFactory {
    @Override
    public ConnectedSocket getSocket(ConnectionInfo info) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(info.address(), info.params.target.port), info.params.timeout);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // the connect failure is the one reported
            }
            throw new UncheckedIOException(e);
        }
        return new SocketConnection(info.params.target, socket);
    }

    /** Early sockets are not used in test runs: the future is cancelled and no socket is taken. */
    @Override
    public ConnectedSocket getEarlySocket(FutureTask socketFutureTask, ChannelBase channel) {
        if (socketFutureTask != null) {
            socketFutureTask.cancel(true);
        }
        return null;
    }

    @Override
    public ConnectedSocket getSocketUnsupported(ConnectionInfo info, int earlyFd) {
        throw new UnsupportedOperationException();
    }
}
