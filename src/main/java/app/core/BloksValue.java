package app.core;

/**
 * The result of evaluating a Bloks expression: a number (NumberValue), null (NullValue), a wrapped
 * Java object such as a string, list, map or component (BloksValues.wrap), a deferred expression
 * (ExpressionValue) or a match case. A value is also an expression that evaluates to itself.
 */
public interface BloksValue extends BloksExpression {
}
