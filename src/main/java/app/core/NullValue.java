package app.core;

/**
 * The Bloks null: what actions with no result return, and what a missing map key reads as.
 */
public final class NullValue implements BloksValue {
    public static final NullValue INSTANCE = new NullValue();

    private NullValue() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
