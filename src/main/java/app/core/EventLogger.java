package app.core;

/**
 * Logging sink keyed by client and marker ids. Each method attaches at most one typed annotation.
 */
public interface EventLogger {

  /** Log a marker with no annotation or tag. */
  void logEvent(int client, int marker);

  void logTag(int client, int marker, String key, String tag);

  /** Log an annotation with a string value. */
  void logString(int client, int id, String key, String value);

  void logShort(int client, int marker, short value);

  /** Log a marker with integer value annotation. */
  void logInt(int client, int marker, String key, int value);

  void logLong(int client, int marker, String key, long value);

  boolean isEnabled(int client, int marker);

  void logBoolean(int client, int marker, String key, boolean value);
}
