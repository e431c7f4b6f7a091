package app.core;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeoutException;

/**
 * Opens connected sockets to the gateway, and turns an early socket made ahead of time into one.
 */
public interface LiteSocketFactory {
    /** Opens a new socket to the resolved target; null if the connect was interrupted. */
    ConnectedSocket getSocket(ConnectionInfo info);

    /**
     * Waits for the early socket future and converts its result; null when the early socket is
     * missing or unusable. Throws when the wait times out.
     */
    ConnectedSocket getEarlySocket(FutureTask socketFutureTask, ChannelBase channel) throws TimeoutException;

    /** Builds a socket over an already open file descriptor. */
    ConnectedSocket getSocketUnsupported(ConnectionInfo info, int earlyFd);
}
