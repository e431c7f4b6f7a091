package app.core;

/**
 * Receives reliability events and log output.
 */
public interface LogSink {
  /**
   * @param event Reliability Event to record
   */
  void onRecord(ReliabilityEvent event, boolean checkForConsumptionByAppsOnly);

  /**
   * @param message Message logged
   */
  void logMessage(String message);

  /**
   * @param tag Tag key for log entry
   * @param msg Message to be logged
   */
  void logTagged(String tag, String msg);

  /**
   * Logs an error.
   *
   * @param identifier Error log identifier
   * @param errMsg Error message
   * @param throwable Throwable exception
   */
  void logError(short identifier, String errMsg, Throwable throwable);
}
