package app.core;

/**
 * A curve that a Smoother's owner may apply to its values; Smoother only keeps it.
 */
public interface Easing {
}
