package app.core;

/**
 * An expression passed as a value, not evaluated: a function body for Apply, a loop condition,
 * a callback. The function that receives it evaluates the wrapped expression when it needs to.
 */
public final class ExpressionValue implements BloksValue {
    public final BloksExpression expression;

    public ExpressionValue(BloksExpression expression) {
        this.expression = expression;
    }

    @Override
    public String toString() {
        return "{" + expression + "}";
    }
}
