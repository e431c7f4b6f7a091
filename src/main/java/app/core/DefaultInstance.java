package app.core;

/**
 * Shared default instance.
 */
public final class DefaultInstance {
  /**
   * The class has no state, so one shared instance serves every caller.
   */
  public static final DefaultInstance INSTANCE = new DefaultInstance();
}
