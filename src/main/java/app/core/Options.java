package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings that travel with a Request to its Callback.
 */
public final class Options {
    public final Map values = new HashMap();

    public Object get(String name) {
        return this.values.get(name);
    }

    public Options set(String name, Object value) {
        this.values.put(name, value);
        return this;
    }
}
