package core;

/**
 * A device id shared between apps of one family, with when, by which package and through which
 * action it was generated.
 */
public final class SecureDeviceId {
    public final String deviceId;
    public final long generatedTimestamp;
    public final String generatorPackage;
    public final String generatorAction;

    public SecureDeviceId(String deviceId, long generatedTimestamp, String generatorPackage,
            String generatorAction) {
        this.deviceId = deviceId;
        this.generatedTimestamp = generatedTimestamp;
        this.generatorPackage = generatorPackage;
        this.generatorAction = generatorAction;
    }

    @Override
    public String toString() {
        return deviceId + " : " + generatedTimestamp + " : " + generatorPackage + " : "
                + generatorAction;
    }
}
