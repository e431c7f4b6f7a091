package core;

import app.core.ExperimentGate;

/**
 * The ANR detection settings that come from experiment gates: gate 277 turns detection on and
 * gate 1231 sets how often the main thread is checked, in milliseconds. Read on first use and
 * again on each reload.
 */
public final class AnrConfig {
    private boolean loaded;
    private boolean gateEnabled;
    private int checkIntervalMs;

    public synchronized boolean isGateEnabled() {
        if (!loaded) {
            reload();
        }
        return gateEnabled;
    }

    public synchronized int getCheckIntervalMs() {
        if (!loaded) {
            reload();
        }
        return checkIntervalMs;
    }

    public synchronized void reload() {
        gateEnabled = ExperimentGate.getBoolOrDefault(277, false);
        checkIntervalMs = ExperimentGate.getIntOrDefault(1231, 1000);
        loaded = true;
    }
}
