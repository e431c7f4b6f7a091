package app.core;

/**
 * The name of a push-connection preference file, as MqttPrefs and its callers pass it around.
 */
public final class PrefsKey {
    public final String name;

    public PrefsKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
