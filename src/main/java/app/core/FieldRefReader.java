package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the field references of message 237: a two-byte count, then for each a key string, a
 * type byte (0 boolean, 1 text) and the value (a byte 0 or 1, or a string).
 */
public final class FieldRefReader {
    public static final FieldRefReader INSTANCE = new FieldRefReader();

    private FieldRefReader() {
    }

    public Object read(WireInput reader) {
        int count = reader.readShortValue();
        Map<String, Object> refs = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            String key = reader.readStringField();
            byte type = reader.readByteValue();
            if (type == 0) {
                refs.put(key, reader.readByteValue() != 0);
            } else if (type == 1) {
                refs.put(key, reader.readStringField());
            } else {
                throw new IllegalArgumentException("field ref " + key + " of unknown type " + type);
            }
        }
        return refs;
    }
}
