package app.core;

/**
 * The body a Match evaluates when none of its cases matches.
 */
public final class DefaultCase implements BloksValue {
    public final BloksExpression body;

    public DefaultCase(BloksExpression body) {
        this.body = body;
    }
}
