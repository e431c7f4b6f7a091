package app.core;

import java.util.ArrayList;

/**
 * Collects the arguments of a new scope by index; gaps read as NullValue.
 */
public final class ArgBuilder {
    public final ArrayList values = new ArrayList();

    /** Puts value at index; with wrap set a plain Java object is wrapped first (BloksValues.wrap). */
    public static void put(ArgBuilder builder, int index, Object value, boolean wrap) {
        Object v = wrap ? BloksValues.wrap(value) : value;
        while (builder.values.size() <= index) {
            builder.values.add(NullValue.INSTANCE);
        }
        builder.values.set(index, v);
    }
}
