package app.core;

/**
 * A JSON array that callers append already written items to, comma separated, through builder.
 */
public final class ValueList {
    public final StringBuilder builder = new StringBuilder("[");

    @Override
    public final String toString() {
        return this.builder.toString() + "]";
    }
}
