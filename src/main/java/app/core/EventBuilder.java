package app.core;

import java.util.Map;

/**
 * Builds an analytics event by name; set and putAll add extras as they come.
 */
public class EventBuilder extends Analytics2 {

    public EventBuilder(String name) {
        super(name);
    }

    /** An event of the given module (logged as the "module" extra). */
    public EventBuilder(String name, String module) {
        super(name);
        addExtra("module", module);
    }

    public EventBuilder set(String key, Object value) {
        addExtra(key, value);
        return this;
    }

    public EventBuilder putAll(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                addExtra(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
