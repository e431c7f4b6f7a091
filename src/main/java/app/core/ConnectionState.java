/*
 * Groups a connection's observer, callback and instance slots with a volatile tag that starts as
 * an empty string.
 */
package app.core;

public final class ConnectionState {
  public DefaultInstance empty;
  public ConnectionObserver observer;
  public ConnectionCallback listener;

  public volatile String tag = "";
}
