package app.core;

/**
 * What a tracked render request produced.
 */
public final class RenderResult {
    public final Object value;

    public RenderResult(Object value) {
        this.value = value;
    }
}
