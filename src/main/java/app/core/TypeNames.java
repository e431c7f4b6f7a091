package app.core;

/**
 * The file-name part of each push-connection preference type (MqttPrefs opens "rti.mqtt." plus
 * this name).
 */
public final class TypeNames {
    private TypeNames() {
    }

    public static String typeName(Integer type) {
        if (ActionType.HOST_OVERRIDES.equals(type)) {
            return "host_overrides";
        }
        if (ActionType.HOST_CONFIG.equals(type)) {
            return "host_config";
        }
        return "type_" + type;
    }
}
