package app.core;

/**
 * A JSON array built item by item; callers may also append quoted items to builder directly.
 */
public final class JsonArray extends JsonNode {
    public JsonArray() {
        super("[");
    }

    public final JsonArray add(Object item) {
        if (this.builder.length() != 1) {
            this.builder.append(',');
        }
        appendValue(this.builder, item);
        return this;
    }

    @Override
    public final String toString() {
        return this.builder.toString() + "]";
    }
}
