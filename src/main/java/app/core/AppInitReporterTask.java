/*
 * Runnable that, when run, logs the event it was built with under the APP_INIT action type through
 * Analytics2.
 */
package app.core;

public final class AppInitReporterTask implements Runnable {
  public static final String __redex_internal_original_name = "com.facebook.litf.service.AppInitServiceReporter$1";
  public final EventBuilder event;

  public AppInitReporterTask(EventBuilder event) {
    this.event = event;
  }

  @Override
  public final void run() {
    Analytics2.logAction(event, ActionType.APP_INIT);
  }
}
