package app.core;

/**
 * A JSON value that holds one fixed value: JSON null when made with null, else the value itself.
 */
public final class NullJsonNode extends JsonNode {
    public final Object value;

    public NullJsonNode(Object value) {
        super("");
        this.value = value;
    }

    @Override
    public final String toString() {
        return appendValue(new StringBuilder(), this.value).toString();
    }
}
