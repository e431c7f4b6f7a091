package app.core;

/**
 * One case of a Match: the value it matches (by equals) and the body evaluated when it does.
 */
public final class MatchCase implements BloksValue {
    public final BloksValue value;
    public final BloksExpression body;

    public MatchCase(BloksValue value, BloksExpression body) {
        this.value = value;
        this.body = body;
    }
}
