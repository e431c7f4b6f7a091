package app.core;

/** Enum of different socket types
 *
 */
public enum SocketType {
  /**
   * Declaration order fixes the ordinal values, so reordering changes ordinal().
   */
  NOT_USED,
  SIMPLE_SOCKET,
  FIZZ_SOCKET,
  EARLY_SSL_SOCKET
}
