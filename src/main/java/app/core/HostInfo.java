package app.core;

/**
 * Interface to supply hosts.
 */
public interface HostInfo {
  /**
   * Both values may be null when nothing has been stored.
   */
  String getHost();
  String getAnalyticsEndpoint();
}
