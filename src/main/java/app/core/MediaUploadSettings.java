/*
 * Holds upload settings read from gates 247 (a boolean) and 248 (a long). The constructor reads
 * both once, and onModel reads them again each time the listener fires. threshold, enabled and
 * sessionHandle start as -1, false and null and are not changed in this class.
 */
package app.core;

public final class MediaUploadSettings implements ModelListener {
    public final SessionController appServices;
    public boolean featureEnabled;
    public long featureDelay;
    public ScheduledTask sessionHandle;
    public float threshold;
    public boolean enabled;

    public MediaUploadSettings(SessionController appServices) {
        boolean flagEnabled = ExperimentGate.getBool(247);
        long flagDelay = ExperimentGate.getValue(248);
        this.sessionHandle = null;
        this.threshold = -1.0f;
        this.enabled = false;
        this.appServices = appServices;
        this.featureEnabled = flagEnabled;
        this.featureDelay = flagDelay;
    }

    @Override
    public final void onModel(PropertiesReader propertiesReader) {
        this.featureEnabled = ExperimentGate.getBool(247);
        this.featureDelay = ExperimentGate.getValue(248);
    }
}
