package app.core;

/**
 * Receives the shakes that a ShakeDetector reports.
 */
public interface ShakeListener {
    void onShake();
}
