/*
 * Abstract base whose applyConfig copies four experiment gates into LoggingFlags and whose
 * onUserChanged does nothing unless overridden.
 */
package app.core;

public abstract class BaseStartupConfig {
    public void applyConfig() {
        LoggingFlags.gate429 = ExperimentGate.isEnabled(429);
        LoggingFlags.gate759 = ExperimentGate.isEnabled(759);
        LoggingFlags.gate1458 = ExperimentGate.isEnabled(1458);
        LoggingFlags.gate1326 = ExperimentGate.isEnabled(1326);
    }

    public void onUserChanged() {
    }
}
