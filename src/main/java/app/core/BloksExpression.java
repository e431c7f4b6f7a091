package app.core;

/**
 * A Bloks expression: a value (which evaluates to itself), an argument reference (ArgRef) or a
 * function call by name (FunctionCall). BloksEvaluator evaluates it.
 */
public interface BloksExpression {
}
