package app.core;

/**
 * A JSON value written as it is built: objects and arrays append their members to builder and
 * close it in toString.
 */
public abstract class JsonNode {
    public final StringBuilder builder;

    public JsonNode(String opening) {
        this.builder = new StringBuilder(opening);
    }

    /** Appends s to out as a quoted JSON string with escapes. */
    public static StringBuilder quote(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"');
    }

    /** Appends value as JSON: null, a number or boolean as is, a node as its text, else a string. */
    public static StringBuilder appendValue(StringBuilder out, Object value) {
        if (value == null) {
            return out.append("null");
        }
        if (value instanceof Number || value instanceof Boolean) {
            return out.append(value);
        }
        if (value instanceof JsonNode) {
            return out.append(value.toString());
        }
        return quote(out, String.valueOf(value));
    }
}
