package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named float values written as one JSON object, in the order they were put.
 */
public final class ValueMap implements Factory {
    public final Map<String, Float> values = new LinkedHashMap<>();

    public final void put(String name, float value) {
        this.values.put(name, value);
    }

    @Override
    public final StringBuilder describe() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Float> entry : this.values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return new StringBuilder(json.toString());
    }
}
