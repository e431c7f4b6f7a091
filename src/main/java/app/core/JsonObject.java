package app.core;

/**
 * A JSON object built member by member, in the order the members are put.
 */
public final class JsonObject extends JsonNode {
    public JsonObject() {
        super("{");
    }

    private StringBuilder key(String name) {
        if (this.builder.length() != 1) {
            this.builder.append(',');
        }
        return quote(this.builder, name).append(':');
    }

    public final JsonObject put(String name, Object value) {
        appendValue(key(name), value);
        return this;
    }

    public final JsonObject putString(String name, String value) {
        appendValue(key(name), value);
        return this;
    }

    public final JsonObject putLong(String name, long value) {
        key(name).append(value);
        return this;
    }

    /** A null value is written as JSON null. */
    public final JsonObject putNullableLong(String name, Long value) {
        appendValue(key(name), value);
        return this;
    }

    public final JsonObject putNode(String name, JsonNode value) {
        appendValue(key(name), value);
        return this;
    }

    @Override
    public final String toString() {
        return this.builder.toString() + "}";
    }
}
