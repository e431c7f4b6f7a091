package app.core;

import java.util.concurrent.Callable;

public interface ResultTask extends Callable<ConnectedSocket> {
  /**
   * Narrows Callable.call so that it throws no checked exception.
   */
  @Override
  public ConnectedSocket call();
}
