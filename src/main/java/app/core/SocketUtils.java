/*
 * True only for a non-null socket that is connected and not closed.
 */
package app.core;

public final class SocketUtils {
  public static boolean isConnectedAndOpen(ConnectedSocket socket) {
    return socket != null && !socket.isClosed() && socket.isConnected();
  }
}
