/*
 * Wraps a ConnectedSocket and forwards streams, connection state, close and socket options to it.
 * Two answers come from elsewhere: the unresolved address is read from the ConnectionInfo passed
 * in, and the early data type is a fixed string. The secure flag is stored alongside.
 */
package app.core;

import com.facebook.litf.net.LiteSocketException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class wraps a ConnectedSocket together with its connection info and a flag.
 */
public final class WrappedSocket implements ConnectedSocket {
  public final ConnectionInfo config;
  public final ConnectedSocket delegate;
  public final boolean secure;

  public WrappedSocket(ConnectedSocket socket, ConnectionInfo details, boolean secure) {
    this.delegate = socket;
    config = details;
    this.secure = secure;
  }

  @Override
  public InputStream getInputStream() {
      return delegate.getInputStream();
  }

  @Override
  public OutputStream getOutputStream() {
      return delegate.getOutputStream();
  }

  @Override
  public boolean isConnected() {
      return delegate.isConnected();
  }

  @Override
  public ConnectTarget getUnresolvedAddress() {
      // Taken from the target of the connection info's endpoint rather than asked of the delegate.
      return config.endpoint.target;
  }

  @Override
  public String getRemoteSocketAddress() {
      return delegate.getRemoteSocketAddress();
  }

  @Override
  public boolean isClosed() {
      return delegate.isClosed();
  }

  @Override
  public void close() throws IOException {
      delegate.close();
  }

  @Override
  public void setTcpNoDelay(boolean z) throws LiteSocketException {
    delegate.setTcpNoDelay(z);
  }

  @Override
  public void setKeepAlive(boolean bl) throws LiteSocketException {
    delegate.setKeepAlive(bl);
  }

  /**
   * Returns the same constant whatever the delegate is.
   */
  @Override
  public String getEarlyDataType() {
    return "NOT_FIZZ_SOCKET";
  }
}
