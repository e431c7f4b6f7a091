package app.core;

import java.net.ConnectException;
import java.util.concurrent.Callable;

public interface ResultTask extends Callable<ConnectedSocket> {
  /**
   * Narrows Callable.call so that the only checked exception is a refused connect.
   */
  @Override
  public ConnectedSocket call() throws ConnectException;
}
