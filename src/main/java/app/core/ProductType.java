package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The product surface a recent-media request is for, by the code the gateway gives it; it is
 * carried back in the answer's log event as it came.
 */
public final class ProductType {
    private static final Map<Short, ProductType> known = new HashMap<>();

    public final short value;

    private ProductType(short value) {
        this.value = value;
    }

    public static synchronized ProductType fromValue(short value) {
        ProductType type = known.get(value);
        if (type == null) {
            type = new ProductType(value);
            known.put(value, type);
        }
        return type;
    }
}
