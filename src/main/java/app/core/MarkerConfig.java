package app.core;

/**
 * The marker configuration handed to the logger and kept in its MarkerState; implemented by the
 * annotation pool.
 */
public interface MarkerConfig {
}
